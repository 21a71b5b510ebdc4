// Stand-in for the SenseID OCR SDK's ResultCode: the failures the SDK reports through onError. The
// app's ActivityUtils maps each to the activity result that CertificationActivity shows a message
// for (the number in the comment).
package com.sensetime.senseid.sdk.ocr.common.type;

public enum ResultCode {
    CANCELED,                 // 0
    PERMISSION_DENIED,        // 2
    CAMERA_ERROR,             // 3
    LICENSE_FILE_NOT_FOUND,   // 4
    WRONG_STATE,              // 5
    LICENSE_EXPIRED,          // 6
    LICENSE_PACKAGE_NAME,     // 7
    LICENSE_INVALID,          // 8
    TIMEOUT,                  // 9
    MODEL_INVALID,            // 10
    MODEL_FILE_NOT_FOUND,     // 11
    API_KEY_SECRET_INVALID,   // 12
    MODEL_EXPIRED,            // 13
    SERVER_ERROR,             // 14
    NETWORK_TIMEOUT,          // 20
    INVALID_ARGUMENTS,        // 21
    CAPABILITY_NOT_SUPPORTED  // 22
}
