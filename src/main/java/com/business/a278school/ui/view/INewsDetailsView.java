/*
 * Declares one callback, which receives a share URL as a String.
 */
package com.business.a278school.ui.view;

public interface INewsDetailsView {

    void getShareUrlSuccess(String data);



}
