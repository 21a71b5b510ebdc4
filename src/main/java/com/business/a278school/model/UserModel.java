/*
 * A single shared entry point that forwards each request to the user API from ApiManager and
 * returns that Observable unchanged. Nearly every method takes an int id and a string body and
 * passes both through as given; uploadFiles takes only a RequestBody instead. call returns the raw
 * ResponseBody, which suits ExSubscriberX because it parses the state and message envelope itself.
 * The other methods return a typed HttpResponse whose type argument names the expected message
 * payload. No threading, caching or error handling is added here, so callers must supply all of it
 * when they subscribe.
 */
package com.business.a278school.model;

import com.business.a278school.bean.AllCourserBean;
import com.business.a278school.bean.AudioVideoBean;
import com.business.a278school.bean.CircleBean;
import com.business.a278school.bean.CircleCommentsBean;
import com.business.a278school.bean.CourseOrderBean;
import com.business.a278school.bean.EnrollResBean;
import com.business.a278school.bean.GoodsBean;
import com.business.a278school.bean.GoodsNameBean;
import com.business.a278school.bean.MediaOrderBean;
import com.business.a278school.bean.NewsBean;
import com.business.a278school.bean.NewsNameBean;
import com.business.a278school.bean.ResultBean;
import com.business.a278school.bean.StoreOrderBean;
import com.business.a278school.bean.TeachersBean;
import com.business.a278school.bean.UserBean;
import com.business.a278school.httpservice.HttpResponse;
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.httpservice.reponse.RegisterResponse;
import com.business.a278school.util.ApiManager;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Observable;

public class UserModel {

    /**
     * Created eagerly and public, so the field and getInstance() hand out the same object.
     */
    public static final UserModel instance = new UserModel();

    /**
     * Private, so no other instance can be created.
     */
    private UserModel() {
    }

    public static UserModel getInstance() {
        return instance;
    }

    /**
     * The only method that returns the raw body, leaving envelope parsing to the subscriber, as
     * ExSubscriberX.onNext does.
     */
    public Observable<ResponseBody> call(int id, String body) {
        return ApiManager.getInstance().getUserApi().call(id, body);
    }

    public Observable<HttpResponse<ResultBean>> addData(int id, String body) {
        return ApiManager.getInstance().getUserApi().addData(id, body);
    }

    /**
     * The payload is typed as a plain String, so any structure inside message is left for the
     * caller to parse.
     */
    public Observable<HttpResponse<String>> crowdFunding(int id, String body) {
        return ApiManager.getInstance().getUserApi().crowdFunding(id, body);
    }

    /**
     * The code payload also carries a session id and paging fields, as declared in CodeResponse.
     */
    public Observable<HttpResponse<CodeResponse>> getCode(int id, String body) {
        return ApiManager.getInstance().getUserApi().getCode(id, body);
    }

    public Observable<HttpResponse<RegisterResponse>> register(int id, String body) {
        return ApiManager.getInstance().getUserApi().register(id, body);
    }

    /**
     * login and getUserInfo share UserBean as their payload type, so one bean must hold both
     * results.
     */
    public Observable<HttpResponse<UserBean>> login(int id, String body) {
        return ApiManager.getInstance().getUserApi().login(id, body);
    }

    public Observable<HttpResponse<ResultBean>> addUserInfo(int id, String body) {
        return ApiManager.getInstance().getUserApi().addUserInfo(id, body);
    }

    public Observable<HttpResponse<UserBean>> getUserInfo(int id, String body) {
        return ApiManager.getInstance().getUserApi().getUserInfo(id, body);
    }

    public Observable<HttpResponse<AudioVideoBean>> getAudioVideos(int id, String body) {
        return ApiManager.getInstance().getUserApi().getAudioVideos(id, body);
    }

    /**
     * Unlike getAudioVideos, the search payload is a list of AVInfo entries rather than a whole
     * AudioVideoBean.
     */
    public Observable<HttpResponse<List<AudioVideoBean.AVInfo>>> searchAudioVideos(int id, String body) {
        return ApiManager.getInstance().getUserApi().searchAudioVideos(id, body);
    }

    public Observable<HttpResponse<GoodsBean>> getGoods(int id, String body) {
        return ApiManager.getInstance().getUserApi().getGoods(id, body);
    }

    /**
     * Returns a list of name entries, while getNews returns a single NewsBean.
     */
    public Observable<HttpResponse<List<NewsNameBean>>> getNewsName(int id, String body) {
        return ApiManager.getInstance().getUserApi().getNewsName(id, body);
    }

    public Observable<HttpResponse<NewsBean>> getNews(int id, String body) {
        return ApiManager.getInstance().getUserApi().getNews(id, body);
    }

    /**
     * Like getNewsName, the payload is a list, here of GoodsNameBean entries.
     */
    public Observable<HttpResponse<List<GoodsNameBean>>> getGoodsName(int id, String body) {
        return ApiManager.getInstance().getUserApi().getGoodsName(id, body);
    }

    public Observable<HttpResponse<AllCourserBean>> getAllCourses(int id, String body) {
        return ApiManager.getInstance().getUserApi().getAllCourses(id, body);
    }

    public Observable<HttpResponse<CircleBean>> getCircles(int id, String body) {
        return ApiManager.getInstance().getUserApi().getCircles(id, body);
    }

    public Observable<HttpResponse<CircleCommentsBean>> getCircleComments(int id, String body) {
        return ApiManager.getInstance().getUserApi().getCircleComments(id, body);
    }

    /**
     * The three order queries differ only in the bean type of the payload.
     */
    public Observable<HttpResponse<CourseOrderBean>> getCourseOrderData(int id, String body) {
        return ApiManager.getInstance().getUserApi().getCourseOrderData(id, body);
    }

    public Observable<HttpResponse<MediaOrderBean>> getMediaOrderData(int id, String body) {
        return ApiManager.getInstance().getUserApi().getMediaOrderData(id, body);
    }

    public Observable<HttpResponse<StoreOrderBean>> getStoreOrderData(int id, String body) {
        return ApiManager.getInstance().getUserApi().getStoreOrderData(id, body);
    }

    public Observable<HttpResponse<ResultBean>> addCircle(int id, String body) {
        return ApiManager.getInstance().getUserApi().addCircle(id, body);
    }

    ///获取VIP信息
    public Observable<HttpResponse<String>> getVipInfo(int id, String body) {
        return ApiManager.getInstance().getUserApi().getVipInfo(id, body);
    }

    ///上传文件
    public Observable<HttpResponse<List<String>>> uploadFiles(RequestBody body) {
        return ApiManager.getInstance().getUserApi().uploadFiles(body);
    }

    ///提交企业认证信息
    public Observable<HttpResponse> addCompanyInfo(int id, String body) {
        return ApiManager.getInstance().getUserApi().addCompanyInfo(id, body);
    }

    ///提交课程报名信息
    public Observable<HttpResponse<CourseOrderBean.CurseOrderInfo>> addCourseOrder(int id, String body) {
        return ApiManager.getInstance().getUserApi().addCourseOrder(id, body);
    }

    ///获取名师列表信息
    public Observable<HttpResponse<List<TeachersBean>>> getFamousTeachersList(int id, String body) {
        return ApiManager.getInstance().getUserApi().getFamousTeachersList(id, body);
    }
    ///会员报名支付信息
    public Observable<HttpResponse<EnrollResBean>> addVipPayInfo(int id, String body) {
        return ApiManager.getInstance().getUserApi().addVipPayInfo(id, body);
    }
}
