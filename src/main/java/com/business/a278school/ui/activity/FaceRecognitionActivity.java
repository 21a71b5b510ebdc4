/*
 * Hosts a three-slot screen (title, top, bottom) and swaps the top slot between a start page and a
 * result page. onCreate shows the start state using the launching intent, and onActivityResult
 * later picks the state from the result code. switchFragment rebuilds all three slots in one
 * transaction. It copies intent extras into each fragment's existing argument bundle, which is
 * where the fragments get their state.
 */
package com.business.a278school.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.business.a278school.R;
import com.business.a278school.ui.UI;
import com.business.a278school.ui.fragment.BottomButtonFragment;
import com.business.a278school.ui.fragment.ResultFragment;
import com.business.a278school.ui.fragment.StartPageFragment;
import com.business.a278school.ui.fragment.TitleFragment;
import com.business.a278school.util.UIHelper;

public class FaceRecognitionActivity extends UI {

    /**
     * Extra key that carries a non-OK result code into the start page's arguments.
     */
    public static final String EXTRA_RESULT_CODE = "extra_result_code";

    public static final int STATE_START = 0;
    public static final int STATE_RESULT = 1;

    /**
     * The top and bottom fragments are created once and reused on each state switch; only the
     * title fragment is recreated every time.
     */
    private StartPageFragment mStartPageFragment = null;
    private BottomButtonFragment mBottomButtonFragment = null;
    private ResultFragment mResultFragment = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects feature requests once content
        // has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_face_recognition);
        UIHelper.getAppMainTitle(this);

        switchFragment(STATE_START, getIntent());
    }

    @Override
    protected boolean isAdjustStatus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK shows the result page with the returned data. Any other code, including a
        // cancel, goes back to the start page with the code attached. The request code is not
        // checked.
        switch (resultCode) {
            case RESULT_OK: {
                switchFragment(STATE_RESULT, data);
                break;
            }
            default: {
                // A finished activity can return null data, so a fresh Intent is made to carry the
                // code.
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra(EXTRA_RESULT_CODE, resultCode);
                switchFragment(STATE_START, data);
                break;
            }
        }
    }

    /**
     * The state picks the top fragment. STATE_START and STATE_RESULT replace it, and any other
     * value leaves the top slot as it is. The bottom fragment always gets the state under
     * "extra_state".
     */
    private void switchFragment(int state, Intent data) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.layout_title, new TitleFragment());

        switch (state) {
            case STATE_START:
                if (mStartPageFragment == null) {
                    mStartPageFragment = new StartPageFragment();
                }
                setFragmentArguments(mStartPageFragment, data);
                transaction.replace(R.id.layout_top, mStartPageFragment);

                break;
            case STATE_RESULT:
                if (mResultFragment == null) {
                    mResultFragment = new ResultFragment();
                }
                setFragmentArguments(mResultFragment, data);
                transaction.replace(R.id.layout_top, mResultFragment);
                break;
            default:
                break;
        }

        if (mBottomButtonFragment == null) {
            mBottomButtonFragment = new BottomButtonFragment();
        }
        if (data == null) {
            data = new Intent();
        }
        // This writes into the caller's Intent, so at start the activity's own launch intent gains
        // the "extra_state" entry.
        data.putExtra("extra_state", state);
        setFragmentArguments(mBottomButtonFragment, data);
        transaction.replace(R.id.layout_bottom, mBottomButtonFragment);

        // Does not throw if the activity state has already been saved, but the change may then be
        // lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Merges the extras into the fragment's existing argument bundle. A null intent, null extras
     * or a fragment with no arguments bundle copies nothing. Keys from earlier calls stay unless
     * overwritten, so EXTRA_RESULT_CODE remains on a reused start page.
     */
    private void setFragmentArguments(Fragment fragment, Intent data) {
        if (data != null) {
            final Bundle bundle = data.getExtras();
            if (bundle != null && fragment != null && fragment.getArguments() != null) {
                fragment.getArguments().putAll(bundle);
            }
        }
    }
}
