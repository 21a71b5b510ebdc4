/*
 * Declares the Retrofit service for the backend. Every method except uploadFiles is a form-encoded
 * POST to the relative path "api" and sends a numeric call field that selects the server
 * operation, using codes from Call, plus a json string carrying the arguments. Each call returns
 * an rx Observable of HttpResponse whose type argument only decides how the payload is decoded, so
 * the same endpoint serves every operation. ExSubscriber consumes these HttpResponse streams,
 * while call hands back the raw body and uploadFiles posts a caller-built body to a separate path.
 */
package com.business.a278school.httpservice;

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
import com.business.a278school.httpservice.reponse.CodeResponse;
import com.business.a278school.httpservice.reponse.RegisterResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit generates the implementation from these annotations. Nothing is sent until the returned
 * Observable is subscribed.
 */
public interface API {

  /**
   * addCircle and addData have the same fields and result type. Only the call code passed in
   * decides what the server does.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<ResultBean>> addCircle(@Field("call") int call,
                                                 @Field("json") String json);

  /**
   * The result is decoded as ResultBean whatever call code is given, so a code whose reply has
   * another shape will not map cleanly.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<ResultBean>> addData(@Field("call") int call,
                                               @Field("json") String json);

  //获取视频列表
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<AudioVideoBean>> getAudioVideos(@Field("call") int call,
                                                          @Field("json") String json);

  //获取（圈子）帖子
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<CircleBean>> getCircles(@Field("call") int call,
                                                  @Field("json") String json);


  //获取所有名师
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<List<TeachersBean>>> getFamousTeachersList(@Field("call") int call,
                                                                     @Field("json") String json);

  //获取新闻
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<NewsBean>> getNews(@Field("call") int call,
                                             @Field("json") String json);


  /**
   * The payload is decoded as a list, so the reply for the given call code must carry an array.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<List<GoodsNameBean>>> getGoodsName(@Field("call") int call,
                                                             @Field("json") String json);

  /**
   * getGoods and getGoodsList both decode into GoodsBean. Which records come back depends only on
   * call and json.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<GoodsBean>> getGoods(@Field("call") int call,
                                               @Field("json") String json);

  /**
   * This method is identical to getGoods apart from its name.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<GoodsBean>> getGoodsList(@Field("call") int call,
                                                   @Field("json") String json);

  /**
   * HttpResponse is declared without a type argument, so callers receive the payload without a
   * specific bean type.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse> addCompanyInfo(@Field("call") int call,
                                          @Field("json") String json);

  /**
   * Only the call field is sent, with no json argument at all.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse> requestServer(@Field("call") int call);

  //获取用户信息
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<UserBean>> getUserInfo(@Field("call") int call,
                                                 @Field("json") String json);

  /**
   * Returns the undecoded ResponseBody for replies that do not fit the HttpResponse wrapper. As
   * with any OkHttp body, the caller must read and close it.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<ResponseBody> call(@Field("call") int call,
                                @Field("json") String json);

  //登录
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<UserBean>> login(@Field("call") int call,
                                           @Field("json") String json);

  //注册
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<RegisterResponse>> register(@Field("call") int call,
                                                      @Field("json") String json);

  //订单查询
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<StoreOrderBean>> getStoreOrderData(@Field("call") int call,
                                                             @Field("json") String json);

  //视频、音频订单查询
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<MediaOrderBean>> getMediaOrderData(@Field("call") int call,
                                                             @Field("json") String json);

  //课程订单查询
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<CourseOrderBean>> getCourseOrderData(@Field("call") int call,
                                                               @Field("json") String json);


  /**
   * Uses the same ResultBean decoding as addCircle and addData.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<ResultBean>> addUserInfo(@Field("call") int call,
                                                   @Field("json") String json);

  //获取评论列表
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<CircleCommentsBean>> getCircleComments(@Field("call") int call,
                                                                 @Field("json") String json);

  //短信验证码
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<CodeResponse>> getCode(@Field("call") int call,
                                                 @Field("json") String json);

  /**
   * Like getGoodsName, the payload is decoded as a list rather than a wrapper bean.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<List<NewsNameBean>>> getNewsName(@Field("call") int call,
                                                           @Field("json") String json);

  /**
   * crowdFunding and getVipInfo decode the payload as a plain String, so a JSON object in its
   * place would fail to parse.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<String>> crowdFunding(@Field("call") int call,
                                                @Field("json") String json);

  /**
   * The result is decoded as a String, the same as crowdFunding.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<String>> getVipInfo(@Field("call") int call,
                                              @Field("json") String json);

  //人名币充值
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<EnrollResBean>> addVipPayInfo(@Field("call") int call,
                                                        @Field("json") String json);

  /**
   * Returns the AllCourserBean wrapper, while getCourseDetail returns a single CourserInfo inside
   * it.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<AllCourserBean>> getAllCourses(@Field("call") int call,
                                                         @Field("json") String json);

  /**
   * Decodes the nested CurseOrderInfo type, not the CourseOrderBean wrapper used by
   * getCourseOrderData.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<CourseOrderBean.CurseOrderInfo>> addCourseOrder(@Field("call") int call,
                                                                          @Field("json") String json);

  /**
   * Returns a bare list of AVInfo, unlike getAudioVideos, which returns the AudioVideoBean
   * wrapper.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<List<AudioVideoBean.AVInfo>>> searchAudioVideos(@Field("call") int call,
                                                                          @Field("json") String json);

  /**
   * The payload is one CourserInfo object, not a list.
   */
  @FormUrlEncoded
  @POST("api")
  Observable<HttpResponse<AllCourserBean.CourserInfo>> getCourseDetail(@Field("call") int call,
                                                                       @Field("json") String json);

  /**
   * This request is not form-encoded: the caller supplies the whole body as a RequestBody. The
   * leading slash makes Retrofit resolve the path from the host root, so any path in the base URL
   * is dropped, unlike the relative "api".
   */
  @POST("/file/upload")
  Observable<HttpResponse<List<String>>> uploadFiles(@Body RequestBody requestBody);
}
