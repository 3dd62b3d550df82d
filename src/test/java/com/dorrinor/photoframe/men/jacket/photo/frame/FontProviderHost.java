/*
 * Registers the provider both as an installed package and as a live content provider, so that a
 * downloadable-font request resolved through the package manager reaches FontsProvider; install()
 * must run before anything asks for a font.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.google.android.gms.fonts.FontsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the downloadable fonts: installs the font provider stand-in (stubs/) as the
 * package com.google.android.gms, signed with the certificate that the app's resources list.
 */
final class FontProviderHost {
    static final String AUTHORITY = "com.google.android.gms.fonts";

    static void install() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Only the first listed certificate is used; a font request checks the provider package's
        // signature against that list and fails on a mismatch.
        String cert = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.com_google_android_gms_fonts_certs)[0];
        gms.signatures = new Signature[]{new Signature(Base64.decode(cert, Base64.DEFAULT))};
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = gms.packageName;
        provider.name = FontsProvider.class.getName();
        gms.providers = new ProviderInfo[]{provider};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        // Creates the provider and calls its onCreate, which lists stubs/fonts.
        Robolectric.setupContentProvider(FontsProvider.class, AUTHORITY);
    }
}
