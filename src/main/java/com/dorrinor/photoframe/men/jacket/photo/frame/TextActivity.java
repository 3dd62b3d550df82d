/*
 * Builds its form in code, starting from the colour and font index stored in TextSettings. It
 * returns the user's choices as result extras and never writes them back to TextSettings. The
 * colour chooser updates both textColor and the field's text colour, so the field previews the
 * colour that Done will return.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.turkialkhateeb.materialcolorpicker.ColorChooserDialog;
import com.turkialkhateeb.materialcolorpicker.ColorListener;

/**
 * Asks for a sticker's text, font family and colour. Done returns "text", "textTypeface" (the index
 * into family_names) and "textColor"; an empty text is refused.
 */
public class TextActivity extends AppCompatActivity {
    EditText textField;
    Spinner fontSpinner;
    /**
     * Done returns this even when no colour was picked. In that case it is TextSettings.textColor
     * as it stood when this activity object was created.
     */
    int textColor = TextSettings.textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        textField = new EditText(this);
        textField.setHint("Text");
        textField.setTextColor(textColor);
        layout.addView(textField);
        fontSpinner = new Spinner(this);
        // The adapter lists family_names in order, so the selected position is an index into that
        // array.
        fontSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.family_names)));
        // fontIndex must be a valid position within family_names.
        fontSpinner.setSelection(TextSettings.fontIndex);
        layout.addView(fontSpinner);
        Button colorButton = new Button(this);
        colorButton.setText("Color");
        colorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ColorChooserDialog dialog = new ColorChooserDialog(TextActivity.this);
                dialog.setTitle(R.string.title_color);
                dialog.setColorListener(new ColorListener() {
                    @Override
                    public void OnColorClick(View v, int color) {
                        textColor = color;
                        textField.setTextColor(color);
                    }
                });
                dialog.show();
            }
        });
        layout.addView(colorButton);
        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = textField.getText().toString();
                // The trim applies to this check only. Text that is only whitespace is refused,
                // but "  hi " is returned exactly as typed.
                if (text.trim().isEmpty()) {
                    // The activity stays open after the toast so the user can type a text.
                    Toast.makeText(TextActivity.this, "Enter a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("text", text)
                        .putExtra("textTypeface", fontSpinner.getSelectedItemPosition())
                        .putExtra("textColor", textColor));
                finish();
            }
        });
        layout.addView(doneButton);
        setContentView(layout);
    }
}
