/*
 * Reads and updates the current user's profile and uploads images for IUserInfoEditView. Profile
 * reads and writes send a JSON map through UserModel.call to GET_USER_INFO or ADD_USER_INFO.
 * Uploads instead build a multipart body and go through UserModel.uploadFiles. Every request works
 * on the io scheduler, reports to the view on the main thread, and is added to the presenter's
 * composite subscription.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.Call;
import com.business.a278school.httpservice.ExSubscriber;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.IUserInfoEditView;
import com.business.a278school.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoEditPresenter extends BasePresenter<IUserInfoEditView> {
    public UserInfoEditPresenter() {

    }

    //上传用户信息修改信息
    public void addUserInfo(String password, String headerUrl, String username, int sex, long birthdayTime, String address, String presentation, String detailAddress, String mobile) {
        Map<String, Object> params = new HashMap<>();
        // All nine keys are put into the map on every call, including the password, and nothing
        // here checks for null or empty values.
        params.put("password", password);
        params.put("headerUrl", headerUrl);
        params.put("sex", sex);
        // birthdayTime is sent as the raw long, with no conversion.
        params.put("birthday", birthdayTime);
        params.put("address", address);
        // The receipt address joins the two parts with a comma, so address "Area A" with detail
        // "Room 5" gives "Area A,Room 5"; a null part becomes the text null.
        params.put("receiptAddress", address+","+detailAddress);
        params.put("presentation", presentation);
        params.put("username", username);
        // The mobile argument is sent under the receiptMobile key.
        params.put("receiptMobile", mobile);
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, ResultBean.class) {
            @Override
            protected void onSuccess(Object data) {
                ResultBean result = (ResultBean) data;
                getMvpView().addUserInfoSuccess(result);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().addUserInfoFailure(exception);
            }
        };
        mCompositeSubscription.add(UserModel.getInstance().call(Call.ADD_USER_INFO, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }

    //获得用户信息
    public void getUserInfo() {
        // The empty map still goes through mapToJson, so the request carries an empty parameter
        // object and no user id.
        Map<String, Object> params = new HashMap<>();
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, UserBean.class) {
            @Override
            protected void onSuccess(Object data) {
                UserBean userBean = (UserBean) data;
                getMvpView().getUserInfoSuccess(userBean);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().getUserInfoFailure(exception);
            }
        };
        mCompositeSubscription.add(UserModel.getInstance().call(Call.GET_USER_INFO, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }

    //上传图片
    public void uploadPicture(List<String> pathResults) {
        int i = 0;
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // Each path becomes one part under the same field name, file, in list order; an empty list
        // makes build() throw IllegalStateException, because OkHttp requires at least one part.
        for (String path : pathResults) {
            i++;
            File file = new File(path);

            RequestBody imageBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("file", file.getName(), imageBody);
        }
        RequestBody requestBody = builder.build();

        // Unlike the JSON calls, this uses ExSubscriber typed with HttpResponse of a string list,
        // and onSuccess casts its data to that list before passing it to uploadFilesSuccess.
        ExSubscriber<HttpResponse<List<String>>> subscriber = new ExSubscriber<HttpResponse<List<String>>>(this, true) {
            @Override
            protected void onSuccess(Object data) {
                getMvpView().uploadFilesSuccess((List<String>) data);
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().uploadFilesFailed(exception);
            }
        };
        mCompositeSubscription.add(UserModel.getInstance().uploadFiles(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
