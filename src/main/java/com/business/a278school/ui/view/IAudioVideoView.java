/*
 * Reports the result of loading audio/video data: an AudioVideoBean on success, a CAException on
 * failure.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;

public interface IAudioVideoView {

    void getAudioVideosSuccess(AudioVideoBean data);

    void getAudioVideosFailure(CAException e);
}
