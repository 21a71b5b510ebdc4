// Stand-in for the SenseID OCR SDK's OnIdCardScanListener: what an ID-card scan reports.
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnIdCardScanListener {
    void onError(String requestId, ResultCode resultCode);
    void onOneSideSuccess(IdCardInfo info);
    void onSuccess(String requestId, IdCardInfo info);
    void onOnlineCheckBegin();
}
