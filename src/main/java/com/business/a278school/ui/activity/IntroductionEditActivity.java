/*
 * Edits an introduction text. The field is pre-filled from the "introduce" extra, and tapping the
 * title's right text returns the trimmed text under the same key with RESULT_OK. The left icon
 * closes without setting a result, so the caller gets RESULT_CANCELED and no data.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasator.widget.EmoticonEditText;
import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.widget.AppTitle;

public class IntroductionEditActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_edit);
        AppTitle appTitle = (AppTitle) findViewById(R.id.action_bar);

        appTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the button is tapped, so the current text is returned.
                EmoticonEditText editText = (EmoticonEditText) findViewById(R.id.edit_introduce);
                Intent intent=new Intent();
                intent.putExtra("introduce",editText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        appTitle.getLeftRes().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EmoticonEditText editText = (EmoticonEditText) findViewById(R.id.edit_introduce);
        // A missing extra gives null, which leaves the field empty.
        editText.setText(getIntent().getStringExtra("introduce"));
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }

}
