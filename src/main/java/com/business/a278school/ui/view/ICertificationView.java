/*
 * Supplies identity fields, image URLs and raw bytes for verification. It reports results as plain
 * strings, not a CAException.
 */
package com.business.a278school.ui.view;

public interface ICertificationView {
    String getIdNumber();
    void authenticatedSuccess(String verifyString);
    void authenticatedFailed(String errorMsg);
    String getLiveId();
    String getRealName();
    String getAuthorization();
    byte[] getData();
    String getFaceUrl();
    String getBehindUrl();
}
