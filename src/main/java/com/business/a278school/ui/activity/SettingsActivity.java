/*
 * Settings screen whose handlers open the mobile-number reset, feedback and about screens, or
 * start a phone dial. Feedback and about close this screen after opening their target, while the
 * reset screen leaves it on the back stack.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.util.Goto;
import com.business.a278school.util.UIHelper;

public class SettingsActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        UIHelper.getAppMainTitle(this);
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    public void resetMobilePhone(View view) {
        // No finish here, so backing out of the reset screen returns to settings.
        Goto.toResetMobileActivity(this);
    }

    public void toFeedbackActivity(View view) {
        Goto.toFeedbackActivity(getContext());
        finish();
    }


    public void toAboutUsActivity(View view) {
        Goto.toAboutActivity(getContext());
        finish();
    }


    public void contactUs(View view) {
        TextView textView = findViewById(R.id.tv_telephone);
        String phoneNumber = textView.getText().toString();
        // The number is the text already shown in tv_telephone; an empty text does nothing,
        // otherwise ACTION_DIAL opens the dialer with the number filled in rather than placing the
        // call.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            startActivity(intent);
        }
    }
}
