/*
 * Builds its screen in code: a question and two buttons made by answerButton. Each button finishes
 * with RESULT_OK and a String extra named code, which tells the caller which button was pressed.
 */
package com.dorrinor.photoframe.men.jacket.photo.frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks before the editor closes: save returns code "11", leave returns "12". */
public class ConfirmLeaveBeforeSave extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView question = new TextView(this);
        question.setText("Save the photo before leaving?");
        layout.addView(question);
        layout.addView(answerButton("Save", "11"));
        layout.addView(answerButton("Leave", "12"));
        setContentView(layout);
    }

    /**
     * code is final so that the anonymous listener can capture it, which gives each button its own
     * value.
     */
    private Button answerButton(String label, final String code) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving with the back button skips this line, so the caller then gets
                // RESULT_CANCELED and no code.
                setResult(RESULT_OK, new Intent().putExtra("code", code));
                finish();
            }
        });
        return button;
    }
}
