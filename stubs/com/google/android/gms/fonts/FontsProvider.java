/*
 * Stand-in for the downloadable-fonts provider of Google Play services (another program, authority
 * com.google.android.gms.fonts): a query "name=<family>" is answered with the font file of that
 * name in stubs/fonts, opened read-only; a family it lacks gets no row.
 */
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.FontsContract.Columns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class FontsProvider extends ContentProvider {
    private final File fontsDir = new File("stubs/fonts");
    private String[] fontFiles;

    @Override
    public boolean onCreate() {
        fontFiles = fontsDir.list();
        Arrays.sort(fontFiles);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX,
                Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
        for (String part : selectionArgs[0].split("&")) {
            // Only name= parts count here: weight and the other parts are skipped, and every row
            // says weight 400, upright. The Play services provider matches the requested weight
            // and italic.
            int fileId = part.startsWith("name=") ? Arrays.binarySearch(fontFiles, part.substring(5) + ".ttf") : -1;
            if (fileId >= 0) {
                cursor.addRow(new Object[]{fileId, fileId, 0, null, 400, 0, Columns.RESULT_CODE_OK});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File font = new File(fontsDir, fontFiles[(int) ContentUris.parseId(uri)]);
        return ParcelFileDescriptor.open(font, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
