/*
 * Declares the app's HTTP endpoints for Retrofit, which turns each annotated method into a request
 * against the base URL and, for Observable methods, delivers the reply as a Gson JsonObject or a
 * raw ResponseBody once subscribed. Most methods post a Map<String, String> as a form body to one
 * fixed path, so callers build the parameter map and choose the endpoint by method name. The rest
 * show other ways to pass arguments: @Body objects written as JSON, @Query and @Path values in the
 * URL, an address supplied at call time through @Url, and multipart parts for files. Nothing is
 * sent until an Observable is subscribed or a Call is executed or enqueued, and an Observer such
 * as NetSubscribe can receive the result.
 */
package cn.drarenia.buy.Http;

import cn.drarenia.buy.bean.ActionBean;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit's create() builds a proxy for this interface and reads a method's annotations the first
 * time that method is called, unless eager validation is turned on, so a malformed declaration
 * fails with IllegalArgumentException at that call rather than at startup. Observable return types
 * need an RxJava 2 call adapter on the Retrofit instance, and JsonObject results need a converter
 * that can produce Gson types, while the Call<ResponseBody> methods rely only on Retrofit's
 * built-in handling of RequestBody and ResponseBody.
 */
public interface ApiService {
    public static final String URL = "";
    /**
     * When used as Retrofit's baseUrl it must end in a slash. A relative path without a leading
     * slash is appended to the base path and one with a leading slash replaces that path; because
     * the base path here is only the root, both forms land directly under the host, e.g.
     * "v1/index/basicinfo" and "/api/v3/product/list" become /v1/index/basicinfo and
     * /api/v3/product/list on that host.
     */
    public static final String BASE_URL = "https://api.service.example/";
    // 不解析数据   r是List<ActionBean>
    @POST("api/v1/userlog/upload")
    Observable<Object> request_post_json(
            @Body List<ActionBean> warnModels);

    @FormUrlEncoded
    @POST()
    Observable<JsonObject> request_post_map (@Url String url, @FieldMap Map<String, String> params);

    class RequestParams {
        String app; //接口名
        int appkey; //appkey
    }

    /**
     * Sends RequestParams as the request body to the root path. The three requestWeathers
     * overloads share only a name: Retrofit builds each as its own endpoint from its own
     * annotations, and Java picks one by argument types, so passing a Map selects the form version
     * below and passing two values selects the field version.
     */
    @POST("/")
    Observable<JsonObject> requestWeathers(@Body RequestParams requestParams);

    /**
     * 提交表单上传信息  返回一个JsonObject
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/")
    Observable<JsonObject> requestWeathers(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("/")
    Observable<JsonObject> requestWeathers(@Field("app") String app, @Field("appkey") int appkey);

    /**
     * A relative URL of just "?" resolves to the base URL itself with an empty query string, so
     * this GET goes to the base path and carries no parameters.
     */
    @GET("?")
    Observable<JsonObject> requestWeather();

    @GET("page/{index}/id/{id}")
    Observable<JsonObject> requestWeather(@Path("index") int index, @Path("id") int id);

    /**
     * GET to an address chosen per call; an absolute value is used as given and a relative one is
     * resolved against the base URL in the same way as the fixed paths.
     */
    @GET
    Observable<JsonObject> requestWeather(@Url String url);

    @GET("?")
    Observable<JsonObject> requestWeather(@Query("app") String app, @Query("appkey") int appkey);

    @GET("?")
    Observable<JsonObject> requestWeather(@QueryMap List<String> params);

    /**
     * One query parameter per map entry, in the map's iteration order, so a LinkedHashMap is
     * needed when the order on the wire matters; a null key or value makes Retrofit throw before
     * the request is built.
     */
    @GET("?")
    Observable<JsonObject> requestWeather(@QueryMap Map<String, String> params);

    @HTTP(hasBody = false, method = "GET", path = "?app=weather.future&&appkey=10003")
    Observable<JsonObject> requestWeather1(@Query("app") String app, @Query("appkey") int appkey);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "POST", path = "?")
    Observable<JsonObject> requestWeather2(@Field("app") String app, @Field("appkey") int appkey);

    /**
     * 下载图片
     * @param fileUrl
     * @return
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadImage(@Url String fileUrl);

    /**
     * GET请求指定地址  返回一个JsonObject
     * @param fileUrl
     * @return
     */
    @GET
    Observable<JsonObject> requestData(@Url String fileUrl);

    /**
     * 提交表单上传信息  返回一个JsonObject
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/?s=Platform.UpImg.Img")
    Observable<JsonObject> uploadImage(@Field("tp") String file,@Field("code") String map);

    /**
     * 上传多张图片的方案--多张图片的多个key不一样  :  @PartMap Map<String, RequestBody> params
     * 上传单张图片
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFile1(@Part("description") RequestBody description,
                                   @Part MultipartBody.Part file);

    /**
     * 上传单张图片
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFile2(@Part MultipartBody.Part file);

    /**
     * 上传单张图片  地址由url指定
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFile3(@Url String url, @Part MultipartBody.Part file );



    /**
     * 上传多张图片
     * @PartMap Map<String, RequestBody> params
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFile5(@PartMap Map<String, RequestBody> params);

    /**
     * 上传多张图片
     * @PartMap Map<String, RequestBody> params
     * @param url
     */
    @Multipart
    @POST
    Call<ResponseBody> uploadFile6(@Url String url , @PartMap Map<String, RequestBody> params);





    /**
     * 上传多张图片,每张图片的key(参数名)都不一样
     */
    @Multipart
    @POST("web/shrink")
    Call<ResponseBody> uploadFiles4(@Part("filename") String description,
                                    @Part("img\"; name=\"img1.png") RequestBody imgs1,
                                    @Part("img\"; name=\"img2.png") RequestBody imgs2,
                                    @Part("img\"; name=\"img3.png") RequestBody imgs3);


    /**
     * 上传图片
     * @Multipart  带文件一定是在Multipart
     * @Part  里的参数要和接口上传的一致
     * @param description
     * @param file
     * @return
     */
    @Multipart
    @POST("/")
    Observable<ResponseBody> uploadFile(@Part("description") RequestBody description,
                                        @Part MultipartBody.Part file);

    /* 上传多个文件
     @PartMap 添加多个参数
     */
    @Multipart
    @POST("/")
    Observable<ResponseBody> uploadFile(@PartMap Map<String, RequestBody> params);


    /**
     *  参数的基本使用,Body的使用
     *
     * post传多个参数,可以封装成一个类如:
     * 把参数数据封装到LoginInfo中
     */
    class LoginInfo {
        /**
         * Gson writes these public fields into the JSON body of requestLogin_post_body under
         * exactly these names; a field left null is omitted under Gson's default settings, so the
         * server then receives no key for it at all.
         */
        public String username;
        public String pwd;
        public String regid;
    }

    /**
     * Posts LoginInfo as the converted request body; the s query is part of the fixed path and
     * stays in the URL, while username, pwd and regid travel only in the body.
     */
    @POST("/?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_post_body(@Body LoginInfo loginInfo);

    /**
     * 使用Field（必须添加@FormUrlEncoded）
     * 传参数使用@Field("参数名")
     */
    @FormUrlEncoded
    @POST("/?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_post(@Field("username") String username,
                                                       @Field("pwd") String pwd,
                                                       @Field("regid") String regid);

    @FormUrlEncoded
    @HTTP(hasBody = true, method = "POST", path = "/?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_post_http(@Field("username") String username,
                                                  @Field("pwd") String pwd,
                                                  @Field("regid") String regid);

    /**
     * The three values are appended after the fixed s parameter, e.g. username="u", pwd="p",
     * regid="r" requests ?s=Platform.User.Login&username=u&pwd=p&regid=r; a null argument is
     * dropped from the query.
     */
    @GET("?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_get(@Query("username") String username,
                                            @Query("pwd") String pwd,
                                            @Query("regid") String regid);

    @HTTP(hasBody = false, method = "GET", path = "?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_get_http(@Query("username") String username,
                                                 @Query("pwd") String pwd,
                                                 @Query("regid") String regid);

    /**
     * Map entries are appended after the fixed s parameter in iteration order; a null key or value
     * throws before the request is sent.
     */
    @GET("?s=Platform.User.Login")
    Observable<JsonObject> requestLogin_get_map(@QueryMap Map<String, String> map);

    /**
     * 结论: 使用表单域的方式传参即@Field也可以, 使用@FieldMap OK
     * 详细理解:   表单域最终会转化为隐式对象Map<String, String>发送到后台，我们可以用@FiledMap实现动态参数
     */
    @FormUrlEncoded
    @POST("v6/index/timediff")
    Observable<JsonObject> requestCheck_post_map(@FieldMap Map<String, String>map);

    /**
     * 固定请求头 Content-Type: application/json, 以JSON提交HandlerModel
     * @param param1
     * @return
     */
    @POST("/")
    @Headers("Content-Type: application/json")
    Observable<JsonObject> requestTest(@Body HandlerModel param1);

    /**
     * JSON body for requestTest: the converter writes Action as a string and Param as a JSON array
     * whose elements are written by their own runtime types, e.g. Action="Get", Param={1,"a"}
     * gives {"Action":"Get","Param":[1,"a"]}.
     */
    class HandlerModel {
        public String Action;
        public Object[] Param;
    }

    /**
     * v1/index/basicinfo   元数据
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/index/basicinfo")
    Observable<JsonObject> requestBasic__post_map(@FieldMap Map<String, String>map);

    /**
     * v6/index/timediff   检测版本号
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v6/index/timediff")
    Observable<JsonObject> requestLogin_post_map(@FieldMap Map<String, String>map);

    /**
     * v1/index/posterList 首页地图
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v1/index/posterList")
    Observable<JsonObject> requestMap_post_map(@FieldMap Map<String, String>map);
    /**
     * v3/mall/mallList
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("v3/mall/mallList")
    Observable<JsonObject> requestMall_post_map(@FieldMap Map<String, String>map);

    /**
     * api/v1/user/customer/aiservice
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/user/customer/aiservice")
    @Headers({"Content-Type:application/json"})
    Observable<JsonObject> requestaiservice_post_map(@FieldMap Map<String, String>map);

    /**
     * api/v3/stats/type
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/stats/type")
    Observable<JsonObject> requeststats_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/stats/list
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/stats/list")
    Observable<JsonObject> requeststatlist_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/stats/addSystem
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/stats/addSystem")
    Observable<JsonObject> requestaddSystem_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/stats/delete
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/stats/delete")
    Observable<JsonObject> requestdele_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/agency/list
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/list")
    Observable<JsonObject> requestagencylist_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/agency/collectList
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/collectList")
    Observable<JsonObject> requestcollectlist_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/agency/agencyStore
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/agencyStore")
    Observable<JsonObject> requestagencyStore_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/agency/editName
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/editName")
    Observable<JsonObject> requestagencyedit_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/product/check/status
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/product/check/status")
    Observable<JsonObject> requestcollect_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/product/history
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/product/history")
    Observable<JsonObject> requesthistory_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/product/detail
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/product/detail")
    Observable<JsonObject> requestproductdetail_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/product/share
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/product/share")
    Observable<JsonObject> requestercode_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/user/getUserCenter
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/user/getUserCenter")
    Observable<JsonObject> requestCenter_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v1/rb/sms/confirmOpenWallet
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/rb/sms/confirmOpenWallet")
    Observable<JsonObject> requestOpenWallet_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v1/rb/openPersonAccount
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/rb/openPersonAccount")
    Observable<JsonObject> requestSuning_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v1/rb/verifyCode/resend
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/rb/verifyCode/resend")
    Observable<JsonObject> requestverifyCode(@FieldMap Map<String, String>map);

    /**
     * /api/v1/wallet  钱包
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/wallet/queryPaymentDetailType")
    Observable<JsonObject> requestPayType_post_map(@FieldMap Map<String, String>map);

    /**
     *
     * @param map
     * @return /api/v1/rb/support/bank/list
     */
    @FormUrlEncoded
    @POST("/api/v1/rb/support/bank/list")
    Observable<JsonObject> request_rbbank_post_map(@FieldMap Map<String, String>map);


    /**
     *
     * @param map
     * @return /api/v3/user/bank/statusinfo
     */
    @FormUrlEncoded
    @POST("/api/v3/user/bank/statusinfo")
    Observable<JsonObject> request_rbzijin_post_map(@FieldMap Map<String, String>map);
    /**
     *
     * @param map
     * @return /api/v3/user/V2/wallets
     */
    @FormUrlEncoded
    @POST("/api/v3/user/V2/wallets")
    Observable<JsonObject> request_wallets_post_map(@FieldMap Map<String, String>map);
    /**
     *
     * @param map
     * @return /api/v3/user/wallets/history
     */
    @FormUrlEncoded
    @POST("/api/v3/user/wallets/history")
    Observable<JsonObject> request_walletshistory_post_map(@FieldMap Map<String, String>map);
    /**
     *
     * @param map
     * @return /api/v1/custom/statement/account/management
     */
    @FormUrlEncoded
    @POST("/api/v1/custom/statement/account/management")
    Observable<JsonObject> requestaccountmanagement_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v1/amount/channel/close
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/amount/channel/close")
    Observable<JsonObject> requestamountchannelclose_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v1/amount/withdrawal
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/amount/withdrawal")
    Observable<JsonObject> requestamountwithdrawal_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/recharge/queryThirdRechargeOrder
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/recharge/queryThirdRechargeOrder")
    Observable<JsonObject> queryThirdRechargeOrder_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v1/walletFlow/walletFlowMonthList
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/walletFlow/walletFlowMonthList")
    Observable<JsonObject> walletFlowMonthList_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v1/walletFlow/detail
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/walletFlow/detail")
    Observable<JsonObject> walletFlowdetailt_post_map(@FieldMap Map<String, String>map);
    /**
     *  /api/v3/user/verifyjwt
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/user/verifyjwt")
    Observable<JsonObject> requestverifyjwt_post_map(@FieldMap Map<String, String>map);

    /**
     *  /api/v3/user/sendSms
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/user/sendSms")
    Observable<JsonObject> requestersendSms_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/stats/addRole
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/stats/addRole")
    Observable<JsonObject> requestaddRole_post_map(@FieldMap Map<String, String>map);

    /**
     * 绑定发放人
     * /api/v3/agency/build
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/build")
    Observable<JsonObject> requestbuild_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v1/seek/list  寻找发放人
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/seek/list")
    Observable<JsonObject> requestsearchlis_post_map(@FieldMap Map<String, String>map);

    /**
     * 预约发放人
     * /api/v1/relation/agency/reservation/v2
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/relation/agency/reservation/v2")
    Observable<JsonObject> requestreservation_post_map(@FieldMap Map<String, String>map);

    /**
     * 预约客服小时时间
     * /api/v1/relation/agency/queue
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/relation/agency/queue")
    Observable<JsonObject> requestqueue_post_map(@FieldMap Map<String, String>map);



    /**
     * 查询佣金明细
     * /api/v3/commission/detail
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/commission/detail")
    Observable<JsonObject> requestcommissiondetail_post_map(@FieldMap Map<String, String>map);
    /**
     * 查询佣金统计
     * /api/v3/commission/statistics
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/commission/statistics")
    Observable<JsonObject> requestcommissionstatistics_post_map(@FieldMap Map<String, String>map);

    /**
     * 查询产品列表
     * /api/v3/product/list
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/product/list")
    Observable<JsonObject> requestproductlis_post_map(@FieldMap Map<String, String>map);
    /**
     * 查询交易记录
     * /api/v3/commission/list
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/commission/list")
    Observable<JsonObject> requestcommissionlist_post_map(@FieldMap Map<String, String>map);

    /**
     *   /api/v1/trade/withdraw/submit  提现
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/trade/withdraw/submit")
    Observable<JsonObject> requestwithdrawsubmit_post_map(@FieldMap Map<String, String>map);

    /**
     *   /api/v1/product/agency/list/v2
     * @param map
     * @return 发放人
     */
    @FormUrlEncoded
    @POST("/api/v1/product/agency/list/v2")
    Observable<JsonObject> reserveAgencyList_post_map(@FieldMap Map<String, String>map);

    /**
     *   v7/mall/reserveAgencyList
     * @param map
     * @return 发放人
     */
    @FormUrlEncoded
    @POST("v7/mall/reserveAgencyList")
    Observable<JsonObject> reserveAgencyList_post_map2(@FieldMap Map<String, String>map);
    /**
     *   /api/v1/amount/tobewithdrawn  提现公式
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v1/amount/tobewithdrawn")
    Observable<JsonObject> requesttobewithdrawn_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/area/provinces/query
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/area/provinces/query")
    Observable<JsonObject> requesprovincesquery_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/area/city/query
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/area/city/query")
    Observable<JsonObject> requestcityquery_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/area/district/query
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/area/district/query")
    Observable<JsonObject> requestareaquery_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/bank/list
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/list")
    Observable<JsonObject> requestbanklist_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/bank/bind/apply
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/bind/apply")
    Observable<JsonObject> requestsendSms_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/bank/send/sms
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/send/sms")
    Observable<JsonObject> requestbanksms_post_map(@FieldMap Map<String, String>map);


    /**
     * /api/v3/hf/bank/bing/sms
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/bing/sms")
    Observable<JsonObject> requestbankbind_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/bank/bind/confirm
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/bind/confirm")
    Observable<JsonObject> requestbankconfirm_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/bank/bind/change
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/bind/change")
    Observable<JsonObject> requestbankbang_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/bank/update
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/update")
    Observable<JsonObject> requestbankupdate_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/bank/unbind
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/bank/unbind")
    Observable<JsonObject> requesthfbankunbind_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/recharge/quickPayRecharge   发送短信
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/recharge/quickPayRecharge")
    Observable<JsonObject> requestrechargeSms_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/recharge/quickPayRechargeConfirm   提交验证码并充值
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/recharge/quickPayRechargeConfirm")
    Observable<JsonObject> quickPayRechargeConfirm_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/user/getkey
     */
    @FormUrlEncoded
    @POST("/api/v3/user/getkey")
    Observable<JsonObject> getkey_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/user/login
     */
    @FormUrlEncoded
    @POST("/api/v3/user/login")
    Observable<JsonObject> login_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v1/custom/statement/data/statistics/v2
     */
    @FormUrlEncoded
    @POST("api/v1/custom/statement/data/statistics/v2")
    Observable<JsonObject> requeststatistics_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/agency/survey      轧差表
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/survey")
    Observable<JsonObject> requestsurvey_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/agency/saveSurvey      保存轧差表数据
     */
    @FormUrlEncoded
    @POST("/api/v3/agency/saveSurvey")
    Observable<JsonObject> requestersaveSurvey_post_map(@FieldMap Map<String, String>map);


    /**
     * /api/v1/user/logoff            注销
     */
    @FormUrlEncoded
    @POST("/api/v1/user/logoff")
    Observable<JsonObject> requestersendlogoff_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v1/user/canLogoff            判断是否可以注销
     */
    @FormUrlEncoded
    @POST("/api/v1/user/canLogoff")
    Observable<JsonObject> requestercheckCanLogoff_post_map(@FieldMap Map<String, String>map);


    /**
     * /api/v3/hf/individual/account/open/step/query    检测是否开通个人子账户
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/open/step/query")
    Observable<JsonObject> requesthfindividualquery_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/auth/individual/checkProgress    检测是否开通个人子账户
     */
    @FormUrlEncoded
    @POST("/api/v3/auth/individual/checkProgress")
    Observable<JsonObject> requesthquerycheckProgress_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/auth/individual/information/query
     */
    @FormUrlEncoded
    @POST("/api/v3/auth/individual/information/query")
    Observable<JsonObject> requesthfindividualqueryne_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/individual/account/open/step/two
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/open/step/two")
    Observable<JsonObject> requesthfindividualquerytwo_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/auth/individual/submitAuthInfo    实名认证开通个人子账户
     */
    @FormUrlEncoded
    @POST("/api/v3/auth/individual/submitAuthInfo")
    Observable<JsonObject> requessubmitAuthInfo_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/auth/individual/submitOperatorInfo   //提交营业信息
     */
    @FormUrlEncoded
    @POST("/api/v3/auth/individual/submitOperatorInfo")
    Observable<JsonObject> requesthfindividualOperator_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/individual/account/open/step/one  个人子账户step   下单申请开通账户（发送）
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/open/step/one")
    Observable<JsonObject> requesthfindividualone_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/individual/account/open/step/two  个人子账户step   下单申请开通账户（验证码验证）
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/open/step/two")
    Observable<JsonObject> requesthfindividualtwo_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/individual/account/open/step/three  个人子账户step   下单申请开通账户（查询）
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/open/step/three")
    Observable<JsonObject> requesthfindividualthree_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/person/account/open/step/query  个人子账户新购   查询开户进度
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/person/account/open/step/query")
    Observable<JsonObject> requesthquery_post_map(@FieldMap Map<String, String>map);

    /**
     * /api/v3/hf/person/account/open/step/one  个人子账户新购step   下单申请开通账户（发送）
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/person/account/open/step/one")
    Observable<JsonObject> requesthfpersonone_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/person/account/open/step/two  个人子账户新购step   下单申请开通账户（验证码验证）
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/person/account/open/step/two")
    Observable<JsonObject> requesthfpersontwo_post_map(@FieldMap Map<String, String>map);
    /**
     * /api/v3/hf/person/account/open/step/three  个人子账户新购   下单申请开通账户（查询）
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/person/account/open/step/three")
    Observable<JsonObject> requesthfpersonthree_post_map(@FieldMap Map<String, String>map);

    /**
     *
     * /api/v3/hf/person/account/sendSms  重新发送验证码
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/person/account/sendSms")
    Observable<JsonObject> requestpersonsendSms_post_map(@FieldMap Map<String, String>map);

    /**
     *
     * /api/v3/hf/individual/account/send/sms  个人子账户申请发送验证码
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/send/sms")
    Observable<JsonObject> requestindividualSms_post_map(@FieldMap Map<String, String>map);

    /**
     *
     * /api/v3/hf/individual/account/send/bind/card/sms  重新发送验证码
     */
    @FormUrlEncoded
    @POST("/api/v3/hf/individual/account/send/bind/card/sms")
    Observable<JsonObject> requesthividualbind_post_map(@FieldMap Map<String, String>map);
}
