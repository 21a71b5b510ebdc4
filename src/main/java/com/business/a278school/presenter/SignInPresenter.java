/*
 * Drives the sign-in screen's two server calls and hands each outcome to the attached ISignInView.
 * Face checking builds its own OkHttp multipart request and runs it asynchronously with a
 * callback. Course-order sign-in goes through UserModel as an Rx observable that works on the io
 * scheduler and delivers on the Android main thread. Neither method returns a value; results
 * arrive only through the view's success and failure methods.
 */
package com.business.a278school.presenter;

import com.drasator.core.CAException;
import com.business.a278school.httpservice.ExSubscriberX;
import com.business.a278school.model.UserModel;
import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ISignInView;
import com.business.a278school.util.ApiManager;
import com.business.a278school.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.business.a278school.httpservice.Call.COURSERS_ORDER_SIGN_IN;

public class SignInPresenter extends BasePresenter<ISignInView>{
    public SignInPresenter(){

    }
    /**
     * user face certification
     * @param token
     */
    public void authenticationIdentity(String token,String imgFile1,String imgFile2) {
        OkHttpClient client = ApiManager.genericClient();
        // The endpoint is the base URL from a system property, or a built-in default when the
        // property is unset, followed by the stateless image verification path.
        String url = System.getProperty("sensetime.base", "https://v2-auth-api.visioncloudapi.com/") + "identity/image_verification/stateless";
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file1 = new File(imgFile1);
        File file2 = new File(imgFile2);
        RequestBody maxImageRequestBody = RequestBody.create(MediaType.parse("image/*"), file1);
        RequestBody minImageRequestBody = RequestBody.create(MediaType.parse("image/*"), file2);
        // The field names first_image_file and second_image_file mark which image is which, and
        // each file's name travels as its part's filename.
        builder.addFormDataPart("first_image_file",
                file1.getName(),
                maxImageRequestBody);
        builder.addFormDataPart(
                "second_image_file",
                file2.getName(),
                minImageRequestBody);
        RequestBody requestBody = builder.build();
        // The token is used as the whole Authorization header value; no scheme prefix is added
        // here.
        Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .url(url)
                .post(requestBody)
                .build();
        // enqueue returns at once, and the callback fires later on an OkHttp worker thread rather
        // than the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level errors such as an unreachable host or a timeout arrive here,
                // and only the exception message reaches the view.
                getMvpView().authenticatedFaceFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A 200 response reaches the view with the body passed as a string (a response body
                // can be read only once); any other status is a failure.
                if(response.code() == 200){
                    getMvpView().authenticatedFaceSuccess(response.body().string());
                } else {
                    // The body is closed unread so the connection is released, and the view gets
                    // the HTTP reason phrase instead of the body.
                    response.close();
                    getMvpView().authenticatedFaceFailed(response.message());
                }
            }
        });
    }

    /**
     *  sign in course order
     * @param id
     */
    public void sighInCourseOrder(int id){
        Map<String, Object> params = new HashMap<>();
        // The order id is the only parameter and is turned into JSON by JsonUtil before the call.
        params.put("id", id);
        // String.class is given as the result type, but onSuccess ignores the data and only
        // signals completion.
        ExSubscriberX subscriberX = new ExSubscriberX(this, false, String.class) {
            @Override
            protected void onSuccess(Object data) {
                getMvpView().doCourseOrderSuccess();
            }

            @Override
            protected void onFailure(CAException exception) {
                getMvpView().doCourseOrderDataFailure(exception);
            }
        };
        // The call works on the io scheduler and is observed on the main thread, so view methods
        // run on the UI thread; the subscription is kept in mCompositeSubscription.
        mCompositeSubscription.add(UserModel.getInstance().call(COURSERS_ORDER_SIGN_IN, JsonUtil.mapToJson(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriberX));
    }
}
