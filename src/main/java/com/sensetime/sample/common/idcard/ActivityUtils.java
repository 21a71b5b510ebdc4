/*
 * Maps the SDK's ResultCode values onto plain int activity result codes so the scan screen can
 * report why it stopped through setResult. The caller reads these numbers, so a change to any
 * constant also changes what the receiving screen decodes.
 */
package com.sensetime.sample.common.idcard;

import android.app.Activity;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/**
 * Activity result codes of the scan screen, as CertificationActivity decodes them.
 */
public final class ActivityUtils {
    /**
     * None of these values equals RESULT_OK (-1) or RESULT_CANCELED (0), so a caller can tell an
     * SDK failure from a plain cancel.
     */
    public static final int RESULT_CODE_PERMISSION_DENIED = 2;
    public static final int RESULT_CODE_CAMERA_ERROR = 3;
    public static final int RESULT_CODE_LICENSE_FILE_NOT_FOUND = 4;
    public static final int RESULT_CODE_WRONG_STATE = 5;
    public static final int RESULT_CODE_LICENSE_EXPIRE = 6;
    public static final int RESULT_CODE_LICENSE_PACKAGE_NAME_MISMATCH = 7;
    public static final int RESULT_CODE_LICENSE_INVALID = 8;
    public static final int RESULT_CODE_TIMEOUT = 9;
    public static final int RESULT_CODE_MODEL_FAIL = 10;
    public static final int RESULT_CODE_MODEL_FILE_NOT_FOUND = 11;
    public static final int RESULT_CODE_API_KEY_INVALID = 12;
    public static final int RESULT_CODE_MODEL_EXPIRE = 13;
    public static final int RESULT_CODE_SERVER = 14;
    /**
     * The numbering jumps from 14 to 20, so the codes cannot be derived from enum ordinals; each
     * case below names its constant explicitly.
     */
    public static final int RESULT_CODE_NETWORK_TIMEOUT = 20;
    public static final int RESULT_CODE_INVALID_ARGUMENTS = 21;
    public static final int RESULT_CODE_CAPABILITY_NOT_SUPPORTED = 22;

    /**
     * Only static members; the private constructor keeps the class from being instantiated.
     */
    private ActivityUtils() {
    }

    /**
     * A null code, or one not listed, gives RESULT_CANCELED.
     */
    public static int convertResultCode(ResultCode resultCode) {
        // Checked first because a switch on a null enum value throws NullPointerException.
        if (resultCode == null) {
            return Activity.RESULT_CANCELED;
        }
        switch (resultCode) {
            case PERMISSION_DENIED:
                return RESULT_CODE_PERMISSION_DENIED;
            case CAMERA_ERROR:
                return RESULT_CODE_CAMERA_ERROR;
            case LICENSE_FILE_NOT_FOUND:
                return RESULT_CODE_LICENSE_FILE_NOT_FOUND;
            case WRONG_STATE:
                return RESULT_CODE_WRONG_STATE;
            case LICENSE_EXPIRED:
                return RESULT_CODE_LICENSE_EXPIRE;
            case LICENSE_PACKAGE_NAME:
                return RESULT_CODE_LICENSE_PACKAGE_NAME_MISMATCH;
            case LICENSE_INVALID:
                return RESULT_CODE_LICENSE_INVALID;
            case TIMEOUT:
                return RESULT_CODE_TIMEOUT;
            case MODEL_INVALID:
                return RESULT_CODE_MODEL_FAIL;
            case MODEL_FILE_NOT_FOUND:
                return RESULT_CODE_MODEL_FILE_NOT_FOUND;
            case API_KEY_SECRET_INVALID:
                return RESULT_CODE_API_KEY_INVALID;
            case MODEL_EXPIRED:
                return RESULT_CODE_MODEL_EXPIRE;
            case SERVER_ERROR:
                return RESULT_CODE_SERVER;
            case NETWORK_TIMEOUT:
                return RESULT_CODE_NETWORK_TIMEOUT;
            case INVALID_ARGUMENTS:
                return RESULT_CODE_INVALID_ARGUMENTS;
            case CAPABILITY_NOT_SUPPORTED:
                return RESULT_CODE_CAPABILITY_NOT_SUPPORTED;
            // CANCELED and any ResultCode constant without its own case fall through to
            // RESULT_CANCELED, so the caller cannot tell an unlisted failure from a user cancel;
            // for example, CAMERA_ERROR gives 3 and CANCELED gives 0.
            case CANCELED:
            default:
                return Activity.RESULT_CANCELED;
        }
    }
}
