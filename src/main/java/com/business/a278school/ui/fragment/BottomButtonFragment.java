/*
 * Bottom bar of the face-recognition screen, whose single button starts, repeats or closes
 * liveness detection depending on the EXTRA_STATE argument. onResume reads the state each time the
 * fragment comes back, relabels and re-enables the button, and attaches a click handler. For a
 * start or retry on Android M and later, missing storage and camera permissions are requested
 * first. onRequestPermissionsResult then launches detection only if all of them are granted.
 * startLivenessActivity starts the liveness screen for a result on the host activity and disables
 * the button until the next resume.
 */
package com.business.a278school.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.business.a278school.R;
import com.business.a278school.ui.activity.FaceRecognitionActivity;
import com.business.a278school.ui.base.AbstractBaseFragment;
import com.business.a278school.util.Settings;
import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BottomButtonFragment extends AbstractBaseFragment {

    /**
     * Argument key read in onResume; when it is absent, getInt falls back to STATE_START.
     */
    public static final String EXTRA_STATE = "extra_state";

    /**
     * Assigned in onCreateView and used by onResume and startLivenessActivity, which both assume
     * the view already exists.
     */
    private TextView mButtonView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_button, container, false);
        mButtonView = (TextView) view.findViewById(R.id.btn_start);
        ((TextView) view.findViewById(R.id.txt_copyright)).setText(
                getResources().getString(R.string.txt_copyright));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        final int state;
        // The base constructor supplies an empty Bundle, so this branch is reached only if the
        // arguments were later set to null. An empty Bundle instead falls through to getInt's
        // STATE_START default.
        if  (getArguments() == null) {
            state = FaceRecognitionActivity.STATE_START;
        } else {
            state = getArguments().getInt(EXTRA_STATE, FaceRecognitionActivity.STATE_START);
        }
        // STATE_START offers to start, STATE_RESULT means detection finished, and any other value
        // offers a retry.
        if (state == FaceRecognitionActivity.STATE_START) {
            mButtonView.setText(R.string.txt_start_detect);
        } else if (state == FaceRecognitionActivity.STATE_RESULT) {
            // Posted on every resume in STATE_RESULT, so subscribers can receive it more than once.
            EventBus.getDefault().post("updateFaceRecognitionState");
            mButtonView.setText("检测完成");
        }  else {
            mButtonView.setText(R.string.txt_detect_again);
        }
        // Re-enabled on each resume because startLivenessActivity disables it after launching.
        mButtonView.setEnabled(true);
        mButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == FaceRecognitionActivity.STATE_RESULT){//如果检测完成，点击按钮关闭当前页面
                    getActivity().finish();
                }else {
                    // request extra permissions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Stays null unless a permission is missing, so null below means nothing
                        // needs requesting.
                        List<String> permissions = null;
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }

                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            if (permissions == null) {
                                permissions = new ArrayList<String>();
                            }
                            permissions.add(Manifest.permission.CAMERA);
                        }
                        if (permissions == null) {
                            startLivenessActivity();
                        } else {
                            String[] permissionArray = new String[permissions.size()];
                            permissions.toArray(permissionArray);
                            // Request code 0 is the one that onRequestPermissionsResult checks
                            // for.
                            requestPermissions(permissionArray, 0);
                        }
                    } else {
                        // Below Android M, permissions are granted at install time, so detection
                        // starts directly.
                        startLivenessActivity();
                    }
                }
            }
        });
    }

    /**
     * request permissions callback
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 0) {
            // every requested permission must be granted
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                startLivenessActivity();
            } else {
                Toast.makeText(getActivity(), R.string.txt_error_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startLivenessActivity() {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getApplicationContext());
        // Voice prompts default to on when the "notice" preference has never been stored.
        boolean soundNotice = sp.getBoolean("notice", true);
        Intent intent = new Intent(getActivity(), MotionLivenessActivity.class);
        intent.putExtra("extra_difficulty",
                Settings.INSTANCE.getDifficulty(getActivity().getApplicationContext()));
        intent.putExtra("extra_voice", soundNotice);
        intent.putExtra("extra_sequences",
                Settings.INSTANCE.getSequencesInt(getActivity().getApplicationContext()));
        // Started through the host activity, so the result is delivered to the activity's
        // onActivityResult rather than to this fragment's.
        getActivity().startActivityForResult(intent, 0);
        // Disabled so repeated taps cannot launch a second detection before the fragment resumes.
        mButtonView.setEnabled(false);
    }
}
