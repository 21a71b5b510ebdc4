/*
 * Fills the about screen with the app name from resources and the installed version name read from
 * the package manager.
 */
package com.business.a278school.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.util.UIHelper;

/**
 * "About us": the app name and its version.
 */
public class AboutActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        UIHelper.getAppTitle(this);
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        try {
            // getPackageInfo declares the checked NameNotFoundException even for the app's own
            // package. When it is thrown, the version view keeps whatever text the layout gave it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_version)).setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // no version to show
        }
    }

    @Override
    protected boolean isAdjustStatus() {
        return true;
    }
}
