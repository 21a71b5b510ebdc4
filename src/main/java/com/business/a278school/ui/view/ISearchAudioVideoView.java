/*
 * Callback contract for a screen that searches audio and video items; it receives either the found
 * list or the failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;

import java.util.List;

public interface ISearchAudioVideoView {
    void getAudioVideosSuccess(List<AudioVideoBean.AVInfo> avInfoList);

    void getAudioVideosFailure(CAException e);
}
