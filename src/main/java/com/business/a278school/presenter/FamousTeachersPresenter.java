/*
 * Loads the list of featured teachers for IFamousTeachersView. getFamousTeachersList sends an
 * empty parameter map, serialized with JsonUtil, to the TEACHERS endpoint through
 * UserModel.getFamousTeachersList. The request runs on the io scheduler, and the callbacks run on
 * the Android main thread, handing the view either the List<TeachersBean> or the CAException.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.TeachersBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IFamousTeachersView;
import com.business.a278school.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 名师的P层
 */

public class FamousTeachersPresenter extends BasePresenter<IFamousTeachersView>
{

    /**
     * 获取名师的信息
     *
     */
    public void getFamousTeachersList()
    {

        // No filter or paging is sent; the map stays empty so the body is built through JsonUtil
        // like every other request.
        Map<String, Object> map = new HashMap<>();
        ExSubscriber<HttpResponse<List<TeachersBean>>> subscriber = new ExSubscriber<HttpResponse<List<TeachersBean>>>(this,false)
        {
            @Override
            protected void onSuccess(Object object)
            {
                // The cast must agree with the List<TeachersBean> named in the subscriber's type
                // argument.
                List<TeachersBean> famousTeachersBeens =(List<TeachersBean>) object;
                getMvpView().getFamousTeachersListSuccess(famousTeachersBeens);
            }

            @Override
            protected void onFailure(CAException exception)
            {
                getMvpView().getFamousTeachersListFailure(exception);
            }

        };
        mCompositeSubscription.add((UserModel.getInstance()
                .getFamousTeachersList(Call.TEACHERS, JsonUtil.mapToJson(map))
                .subscribeOn(Schedulers.io())//在io线程进行初始化，例如url的解析
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(subscriber)));
    }
}
