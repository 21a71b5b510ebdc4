/*
 * Shows the start screen: the app name formatted with the version that InteractiveLivenessApi
 * reports, plus an error line. On every resume, if arguments are present, the int stored under
 * "extra_result_code" is mapped to a string resource and shown. Codes without a mapping, and a
 * missing key, hide the line.
 */
package com.business.a278school.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.business.a278school.R;
import com.business.a278school.ui.base.AbstractBaseFragment;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;

public class StartPageFragment extends AbstractBaseFragment {

    /**
     * Assigned in onCreateView and used by showErrorMessage from onResume, which runs after the
     * view exists.
     */
    private TextView mErrorMessageView = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_start_page, container, false);

        TextView appNameView = (TextView) view.findViewById(R.id.txt_app_name);
        // app_name_with_version is a format string, and the version string returned by the SDK
        // call fills its placeholder.
        appNameView.setText(getString(R.string.app_name_with_version,
                InteractiveLivenessApi.getVersion()));

        mErrorMessageView = (TextView) view.findViewById(R.id.txt_error);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            // A missing key yields -1, which falls to the default branch and hides the error line.
            // The check runs on every resume, so returning to this screen shows the message again.
            showErrorMessage(getArguments().getInt("extra_result_code", -1));
        }
    }

    /**
     * 显示错误代码信息
     *
     * @param resultCode 返回结果码
     */
    private void showErrorMessage(int resultCode) {
        // Holds a string resource id, or -1 when the code has no message.
        int messageCode;
        switch (resultCode) {
            case 0:
                messageCode = R.string.txt_error_canceled;
                break;
            case 2:
                messageCode = R.string.txt_error_permission;
                break;
            case 3:
                messageCode = R.string.txt_error_camera;
                break;
            case 4:
                messageCode = R.string.txt_error_license_not_found;
                break;
            case 5:
                messageCode = R.string.txt_error_state;
                break;
            case 6:
                messageCode = R.string.txt_error_license_expire;
                break;
            case 7:
                messageCode = R.string.txt_error_license_package_name;
                break;
            case 8:
            // Codes 8, 17 and 18 share one message. Codes missing from the switch, such as 1, 13,
            // 15 and 21, fall to the default branch.
            case 17:
            case 18:
                messageCode = R.string.txt_error_license;
                break;
            case 9:
                messageCode = R.string.txt_error_timeout;
                break;
            case 10:
                messageCode = R.string.txt_error_model;
                break;
            case 11:
                messageCode = R.string.txt_error_model_not_found;
                break;
            case 12:
                messageCode = R.string.error_api_key_secret;
                break;
            case 14:
                messageCode = R.string.error_server;
                break;
            case 16:
                messageCode = R.string.txt_error_action_over;
                break;
            case 19:
                messageCode = R.string.txt_error_face_cover_detecting;
                break;
            case 20:
                messageCode = R.string.txt_error_server_timeout;
                break;
            case 22:
                messageCode = R.string.invalid_arguments;
                break;
            case 23:
                messageCode = R.string.txt_error_action_fail;
                break;
            default:
                messageCode = -1;
                break;
        }
        // Generated resource ids are positive, so every mapped code passes this test and only the
        // -1 default hides the view.
        if(messageCode > -1) {
            mErrorMessageView.setVisibility(View.VISIBLE);
            mErrorMessageView.setText(messageCode);
        } else {
            // GONE is used so that no empty space is left where the message would be.
            mErrorMessageView.setVisibility(View.GONE);
        }
    }
}
