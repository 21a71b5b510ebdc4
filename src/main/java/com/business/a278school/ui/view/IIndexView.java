/*
 * Callbacks for an index screen. Goods use their own success/failure pair. Audio, video and
 * combined audio/video loads each have a success callback taking AudioVideoBean, and all three
 * share one failure callback.
 */
package com.business.a278school.ui.view;

import com.drasator.core.CAException;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.GoodsBean;

public interface IIndexView {

    void getGoodsSuccess(GoodsBean data);

    void getGoodsFailure(CAException e);

    void getAudiosSuccess(AudioVideoBean data);

    void getVideosSuccess(AudioVideoBean data);

    void getAudioVideosFailure(CAException e);

    void getAudioVideosSuccess(AudioVideoBean data);
}
