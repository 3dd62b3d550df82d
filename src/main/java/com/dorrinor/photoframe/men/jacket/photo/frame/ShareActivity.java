/*
 * Builds its screen in code, with the image weighted to take all the space above the Share button.
 * Global.savedImagePath must be set before this activity starts: it is read once to show the image
 * and again at each click to build the share Uri.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

/** Shows the saved image (Global.savedImagePath) and shares it through the system chooser. */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        // decodeFile returns null for a file it can't decode, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(Global.savedImagePath));
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button shareButton = new Button(this);
        shareButton.setText("Share");
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/*")
                        .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Global.savedImagePath)));
                // The chooser lets the user pick the receiving app on every share.
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
        layout.addView(shareButton);
        setContentView(layout);
    }
}
