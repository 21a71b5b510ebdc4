// Stand-in for the SenseTime motion liveness screen (a licensed SDK): it always refuses the licence,
// finishing at once with result 8, which the app shows as its licence message. Nothing is captured,
// so liveness_id and protobufData stay as they are (a test may set them as the SDK would have);
// RESULT_PATH is the folder where the SDK would leave its liveness images.
package com.sensetime.liveness.motion;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

public class MotionLivenessActivity extends Activity {
    /** The licence is not valid. */
    private static final int RESULT_LICENSE_INVALID = 8;

    public static String RESULT_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/sensetime/interactive_liveness/";
    public static String liveness_id;
    public static byte[] protobufData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_LICENSE_INVALID);
        finish();
    }
}
