/*
 * Presenter bound to IVideoOrderView that adds no requests beyond what BasePresenter provides.
 */
package com.business.a278school.presenter;

import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IVideoOrderView;

public class VideoOrderPresenter extends BasePresenter<IVideoOrderView>{
    public VideoOrderPresenter(){

    }
}
