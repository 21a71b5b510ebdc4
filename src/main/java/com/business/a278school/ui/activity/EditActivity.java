/*
 * Generic single-field text editor. It opens with the "edit" string extra in an EmoticonEditText.
 * The right item of the title bar returns the trimmed text to the caller under the same "edit" key
 * with RESULT_OK. The left item just finishes, leaving Android's default canceled result with no
 * data.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drasator.widget.EmoticonEditText;
import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.widget.AppTitle;

/**
 * 编辑页面
 */
public class EditActivity extends UI {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        AppTitle appTitle = (AppTitle) findViewById(R.id.action_bar);
        // Confirm action: the field is looked up again at click time, so the result carries
        // whatever text is in it at that moment.
        appTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmoticonEditText editText = (EmoticonEditText) findViewById(R.id.edit);
                Intent intent = new Intent();
                // The text is trimmed before it is returned, so surrounding spaces typed by the
                // user never reach the caller.
                intent.putExtra("edit", editText.getText().toString().trim());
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
        EmoticonEditText editText = (EmoticonEditText) findViewById(R.id.edit);
        // The incoming "edit" extra pre-fills the field, which lets a caller open this screen with
        // an existing value to modify.
        editText.setText(getIntent().getStringExtra("edit"));
    }

    @Override
    protected boolean isAdjustStatus() {
        // Unlike the other screens that override this hook, this one returns true.
        return true;
    }
}
