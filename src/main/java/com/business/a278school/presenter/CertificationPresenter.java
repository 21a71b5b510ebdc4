/*
 * Checks a name and an identity-card number against a liveness id by posting a form with OkHttp,
 * and reports the raw outcome to the ICertificationView. The base address comes from the
 * sensetime.base system property, with a built-in default when it is unset. Both callbacks run on
 * OkHttp's background dispatcher thread, not the main thread, so the view methods are called off
 * the UI thread.
 */
package com.business.a278school.presenter;

import com.business.a278school.presenter.base.BasePresenter;
import com.business.a278school.ui.view.ICertificationView;
import com.business.a278school.util.ApiManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CertificationPresenter extends BasePresenter<ICertificationView> {
  public void authenticateStatus(String name, String id_card, String authorization, String livenessId) {
    OkHttpClient client = ApiManager.genericClient();
    //活体与身份证号核验接口
    String url = System.getProperty("sensetime.base", "https://v2-auth-api.visioncloudapi.com/") + "identity/liveness_idnumber_verification";
    FormBody formBody = new FormBody.Builder()
        .add("liveness_id", livenessId)
        .add("idnumber", id_card)
        .add("name", name)
        .build();
    // The authorization argument is sent as the Authorization header exactly as given.
    Request request = new Request.Builder()
        .addHeader("Authorization", authorization)
        .url(url)
        .post(formBody)
        .build();

    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        // e.getMessage() can be null, in which case the view receives null.
        getMvpView().authenticatedFailed(e.getMessage());

      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Status 200 reaches the view with the raw response body; any other status is a failure.
        if (response.code() == 200) {
          getMvpView().authenticatedSuccess(response.body().string());
        } else {
          response.close();
          getMvpView().authenticatedFailed(response.message());
        }
      }
    });
  }
}
