/*
 * Lets the user edit an address passed in under the "address" extra. The trimmed text goes back to
 * the caller under the same key with RESULT_OK when the title bar's right-hand text is tapped.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.util.UIHelper;
import com.business.a278school.widget.AppTitle;

public class AddressEditActivity extends UI{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        AppTitle appTitle = UIHelper.getAppTitle(this);
        // Only this tap sets a result; leaving with back returns no address, so the caller keeps
        // its old value.
        appTitle.getRightTxt().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText editAddress= (EditText) findViewById(R.id.edit_address);
                Intent intent=new Intent();
                intent.putExtra("address",editAddress.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        EditText editAddress= (EditText) findViewById(R.id.edit_address);
        editAddress.setText(getIntent().getStringExtra("address"));
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
