/*
 * Builds Retrofit clients for the app's HTTP API and exposes its endpoints as RxJava Observables.
 * One factory method creates the OkHttpClient and adds three interceptors to it: a logger, a step
 * that adds JSON, platform, client, token and app-version headers read fresh on each request, and
 * a step that sends requests to the host named by the buy.server system property. getInstance
 * lazily keeps one helper bound to the fixed base URL, while getInstance_java builds a new helper
 * for a caller-given base URL on every call. Every remaining public method passes its arguments
 * unchanged to the ApiService method it calls, so request shapes live in ApiService and this class
 * only sets up transport.
 */
package cn.drarenia.buy.Http;

import android.content.Context;
import android.util.Log;

import cn.drarenia.buy.bean.ActionBean;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.version.PackageUtils;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each instance owns one Retrofit-generated ApiService, fixed at construction by the client and
 * base URL it was given.
 */
public class RetrofitHelper {

    /**
     * Set on the first getInstance call and then reused.
     */
    private static RetrofitHelper instance;
    /**
     * Replaced by every getInstance_java call, so it only refers to the helper for the most
     * recently requested base URL.
     */
    private static RetrofitHelper instance2;
    /**
     * Retrofit proxy for the ApiService interface; every request method below goes through it.
     */
    private ApiService apiService;
    /**
     * Most recently built client. getOkhttpClient overwrites it on each call, but each Retrofit
     * instance keeps the client it was built with, so replacing this field does not change helpers
     * that already exist.
     */
    private static OkHttpClient okHttpClient;

    // 使用指定的 BASE_URL 创建新实例
    public static RetrofitHelper getInstance_java(String BASE_URL){
        // No caching: each call builds a fresh OkHttpClient and Retrofit proxy, so callers that
        // want one stable helper must keep the returned reference instead of calling again.
        instance2 = new RetrofitHelper(getOkhttpClient(),BASE_URL);//将自定义的okhttpclient 传入
        return instance2;
    }

    /**
     * Retrofit parses HOST as an HttpUrl, and the builder throws IllegalArgumentException if it is
     * not a valid http or https URL, or if it has a path that does not end in '/'. Gson converts
     * bodies to JsonObject or bean types, and the RxJava2 adapter lets ApiService methods return
     * Observable.
     */
    public RetrofitHelper(OkHttpClient okHttpClient, String HOST){
        this.apiService =new Retrofit.Builder()
                .baseUrl(HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()  //Retrofit对象
                .create(ApiService.class);
    }

    /**
     * Same setup as the two-argument constructor, but always bound to the fixed base URL; within
     * this class only getInstance calls it.
     */
    public RetrofitHelper(OkHttpClient okHttpClient){
        this.apiService =new Retrofit.Builder()
                .baseUrl("https://api.shop.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build()  //Retrofit对象
                .create(ApiService.class);
    }
    //懒加载单例，首次调用时创建
    public static RetrofitHelper getInstance(){
        // Only the first call builds the client and helper. Every later call returns that same
        // object, so the settings of its client stay fixed from then on.
        if(null == instance){
            instance = new RetrofitHelper(getOkhttpClient());
        }
        return instance;
    }
    /**
     * Messages go to Logcat at error priority under the tag itcast, each prefixed with
     * retrofitBack =.
     */
    static HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Log.e("itcast","retrofitBack = " + message);
        }
    });
    // 设置header
    static Interceptor headerInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // The interceptors are static fields initialised in order when the class loads, so
            // getOkhttpClient always finds them set.
            Request original = chain.request();

            // Read again on every request, so a change to the login preferences applies to the
            // next call without rebuilding the client. The value read is also written back into
            // GlobalApplication.TOKEN as a side effect.
            GlobalApplication.TOKEN = GlobalApplication.getContext().getSharedPreferences("login", Context.MODE_PRIVATE).getString("logintype","");
            // OkHttp throws on a null header value, so a null token is sent as an empty
            // Authorization header instead.
            if (GlobalApplication.TOKEN==null){
                GlobalApplication.TOKEN = "";
            }
            // Both values come from the installed package on each request. versionCode goes out as
            // its decimal string, so 12 becomes "12".
            int code = PackageUtils.getVersionCode(GlobalApplication.getContext());
            String name = PackageUtils.getVersionName(GlobalApplication.getContext());

            // addHeader appends rather than replaces. If the request already carries a header with
            // one of these names, both values are sent.
            Request request = original.newBuilder()
                    .addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "text/plain; charset=utf-8")
                    .addHeader("platform", "Android")
                    .addHeader("CLIENT_CODE","SHOP_APP")
                    .addHeader("ACCESS_TOKEN",GlobalApplication.accessToken)
                    .addHeader("Authorization",GlobalApplication.TOKEN)
                    .addHeader("version",name)
                    .addHeader("versionCode",""+code)
                    .method(original.method(), original.body())
                    .build();
            return chain.proceed(request);
        }
    };


    // With the system property buy.server set (a base URL such as http://127.0.0.1:8123), every
    // request keeps its path and query and goes to that server instead.
    static Interceptor serverInterceptor = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            // Read per request, so the property can be set or cleared at runtime. HttpUrl.parse
            // returns null for the empty default or for any text that is not an http or https URL,
            // and in that case the request goes out unchanged.
            HttpUrl server = HttpUrl.parse(System.getProperty("buy.server", ""));
            Request request = chain.request();
            if (server != null) {
                request = request.newBuilder().url(request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build();
            }
            return chain.proceed(request);
        }
    };

    //添加了自定义拦截器的okHttpClient
    public static OkHttpClient getOkhttpClient(){
        // Application interceptors run in the order they are added, so headers are attached before
        // the server rewrite. The rewrite starts from the request it receives, so those headers
        // are kept. Each call creates a new client with its own connection pool and dispatcher.
        okHttpClient =  new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(headerInterceptor)
                .addInterceptor(serverInterceptor)
                .build();

        return okHttpClient;
    }

    //测试
    public Observable<JsonObject> requestData(String phone){
        // As with every method below, the Observable is cold. With the synchronous RxJava2 adapter
        // nothing is sent until subscription, each subscription makes its own request, and the
        // call runs on the subscribing thread unless subscribeOn is used. Timeouts and network
        // errors arrive through onError.
        return apiService.requestData(phone);
    }

    //get请求示例
    public Observable<JsonObject> requestLogin_get(String phone,String verifyCode,String authorizeCode){
        return apiService.requestLogin_get(phone,verifyCode,authorizeCode);
    }
    //post请求示例，以表单的方式发送数据
    public Observable<JsonObject> requestLogin_post(String phone,String verifyCode,String authorizeCode){
        return apiService.requestLogin_post(phone, verifyCode, authorizeCode);
    }
    //get请求示例，以map的方式传参
    public Observable<JsonObject> requestLogin_get_map(Map<String,String> phone){
        // The map is passed through as given; ApiService's annotations decide whether its entries
        // become query or form fields.
        return apiService.requestLogin_get_map(phone);
    }
    //post请求示例，以表单的方式发送数据
    public Observable<JsonObject> requestLogin_post_map(Map<String,String> phone){
        return apiService.requestLogin_post_map(phone);
    }
    //请求示例，以json的方式发送数据,返回全部数据
    public Observable<Object> request_post_JSON(List<ActionBean> actionBeans){
        return apiService.request_post_json(actionBeans);
    }

    //请求示例，以表单的方式发送数据,部分数据
    public Observable<JsonObject> requestCheck_post_map(Map<String,String> phone){
        return apiService.requestCheck_post_map(phone);
    }

    //请求示例，以表单的方式发送数据,地图
    public Observable<JsonObject> requestMap_post_map(Map<String,String> phone){
        return apiService.requestMap_post_map(phone);
    }
    //请求示例，以表单的方式发送数据,产品列表
    public Observable<JsonObject> requestproductlist_post_map(Map<String,String> phone){
        // The ApiService method called is requestproductlis_post_map, without the final t.
        return apiService.requestproductlis_post_map(phone);
    }
    //请求示例，以表单的方式发送数据,AI服务
    public Observable<JsonObject> requestaiservice_post_map(Map<String,String> phone){
        return apiService.requestaiservice_post_map(phone);
    }

    //钱包月流水列表
    public Observable<JsonObject> walletFlowMonthList(Map<String,String> phone){
        return apiService.walletFlowMonthList_post_map(phone);
    }
    //钱包流水详情
    public Observable<JsonObject> walletFlowdetail(Map<String,String> phone){
        // Calls ApiService.walletFlowdetailt_post_map, whose name differs from this one.
        return apiService.walletFlowdetailt_post_map(phone);
    }

    //请求示例，以表单的方式发送数据,支付方式
    public Observable<JsonObject> requestPayType_post_map(Map<String,String> phone){
        return apiService.requestPayType_post_map(phone);
    }
    //搜索
    public Observable<JsonObject> requestsearchlist_post_map(Map<String,String> phone){
        // Calls ApiService.requestsearchlis_post_map, without the final t.
        return apiService.requestsearchlis_post_map(phone);
    }

    //收益记录列表
    public Observable<JsonObject> requestcommissionlist_post_map(Map<String,String> phone){
        return apiService.requestcommissionlist_post_map(phone);
    }
    //收益详情
    public Observable<JsonObject> requestcommissiondetail_post_map(Map<String,String> phone){
        return apiService.requestcommissiondetail_post_map(phone);
    }
    //收益统计
    public Observable<JsonObject> requestcommissionstatistics_post_map(Map<String,String> phone){
        return apiService.requestcommissionstatistics_post_map(phone);
    }
    //数据统计;
    public Observable<JsonObject> requeststats_post_map(Map<String,String> phone){
        return apiService.requeststats_post_map(phone);
    }
    //统计列表;
    public Observable<JsonObject> requeststatlist_post_map(Map<String,String> phone){
        return apiService.requeststatlist_post_map(phone);
    }
    //统计;
    public Observable<JsonObject> requeststatistics_post_map(Map<String,String> phone){
        return apiService.requeststatistics_post_map(phone);
    }

    //账号信息
    public Observable<JsonObject> requestaccountmanagement_post_map(Map<String,String> phone){
        return apiService.requestaccountmanagement_post_map(phone);
    }
    //系统账号添加
    public Observable<JsonObject> requestaddSystem_post_map(Map<String,String> phone){
        return apiService.requestaddSystem_post_map(phone);
    }
    //角色账号添加
    public Observable<JsonObject> requestaddRole_post_map(Map<String,String> phone){
        return apiService.requestaddRole_post_map(phone);
    }
    //调研数据报送
    public Observable<JsonObject> requestsurvey_post_map(Map<String,String> phone){
        return apiService.requestsurvey_post_map(phone);
    }
    //资金接口
    public Observable<JsonObject> request_rbzijin_post_map(Map<String,String> phone){
        return apiService.request_rbzijin_post_map(phone);
    }
    //钱包
    public Observable<JsonObject> request_wallets_post_map(Map<String,String> phone){
        return apiService.request_wallets_post_map(phone);
    }
    //钱包历史流水
    public Observable<JsonObject> request_walletshistory_post_map(Map<String,String> phone){
        return apiService.request_walletshistory_post_map(phone);
    }
    //银行卡
    public Observable<JsonObject> request_rbbank_post_map(Map<String,String> phone){
        return apiService.request_rbbank_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requestproductdetail_post_map.
     */
    public Observable<JsonObject> requestproductdetail_post_map(Map<String,String> phone){
        return apiService.requestproductdetail_post_map(phone);
    }

    //收藏
    public Observable<JsonObject> requestcollect_post_map(Map<String,String> phone){
        return apiService.requestcollect_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requestdele_post_map.
     */
    public Observable<JsonObject> requestdele_post_map(Map<String,String> phone){
        return apiService.requestdele_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requestbuild_post_map.
     */
    public Observable<JsonObject> requestbuild_post_map(Map<String,String> phone){
        return apiService.requestbuild_post_map(phone);
    }
    //请求店铺
    public Observable<JsonObject> requestagencylist_post_map(Map<String,String> phone){
        return apiService.requestagencylist_post_map(phone);
    }
    //收藏列表
    public Observable<JsonObject> requestcollectlist_post_map(Map<String,String> phone){
        return apiService.requestcollectlist_post_map(phone);
    }

    //个人第一步
    public Observable<JsonObject> requesthfpersonone_post_map(Map<String,String> phone){
        return apiService.requesthfpersonone_post_map(phone);
    }
    //解绑汇付卡
    public Observable<JsonObject> requesthfbankunbind_post_map(Map<String,String> phone){
        return apiService.requesthfbankunbind_post_map(phone);
    }
    //提交身份认证
    public Observable<JsonObject> requessubmitAuthInfo_post_map(Map<String,String> phone){
        return apiService.requessubmitAuthInfo_post_map(phone);
    }
    //获取银行卡列表
    public Observable<JsonObject> requestbanklist_post_map(Map<String,String> phone){
        return apiService.requestbanklist_post_map(phone);
    }
    //预约
    public Observable<JsonObject> requestreservation_post_map(Map<String,String> phone){
        return apiService.requestreservation_post_map(phone);
    }
    //排号
    public Observable<JsonObject> requestqueue_post_map(Map<String,String> phone){
        return apiService.requestqueue_post_map(phone);
    }
    //银行卡短信接口
    public Observable<JsonObject> requestbanksms_post_map(Map<String,String> phone){
        return apiService.requestbanksms_post_map(phone);
    }
    //银行卡更新
    public Observable<JsonObject> requestbankupdate_post_map(Map<String,String> phone){
        return apiService.requestbankupdate_post_map(phone);
    }
    //快捷支付充值确认
    public Observable<JsonObject> quickPayRechargeConfirm_post_map(Map<String,String> phone){
        return apiService.quickPayRechargeConfirm_post_map(phone);
    }
    //查询第三方充值订单
    public Observable<JsonObject> queryThirdRechargeOrder_post_map(Map<String,String> phone){
        return apiService.queryThirdRechargeOrder_post_map(phone);
    }

    //绑定银行卡
    public Observable<JsonObject> requestbankbind_post_map(Map<String,String> phone){
        return apiService.requestbankbind_post_map(phone);
    }

    /**
     * Calls requestbankbang_post_map, a separate ApiService method from the one behind
     * requestbankbind_post_map above.
     */
    public Observable<JsonObject> requestbankbang_post_map(Map<String,String> phone){
        return apiService.requestbankbang_post_map(phone);
    }
    //银行卡确认
    public Observable<JsonObject> requestbankconfirm_post_map(Map<String,String> phone){
        return apiService.requestbankconfirm_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requesthfindividualOperator_post_map.
     */
    public Observable<JsonObject> requesthfindividualOperator_post_map(Map<String,String> phone){
        return apiService.requesthfindividualOperator_post_map(phone);
    }
    //个人第二步
    public Observable<JsonObject> requesthfpersontwo_post_map(Map<String,String> phone){
        return apiService.requesthfpersontwo_post_map(phone);
    }

    /**
     * Calls a separate ApiService method from requesthfpersontwo_post_map above, even though both
     * take the same map type.
     */
    public Observable<JsonObject> requesthfindividualtwo_post_map(Map<String,String> phone){
        return apiService.requesthfindividualtwo_post_map(phone);
    }
    //个人第三步
    public Observable<JsonObject> requesthfpersonthree_post_map(Map<String, String> phone) {
        return apiService.requesthfpersonthree_post_map(phone);
    }

    /**
     * Calls a separate ApiService method from requesthfpersonthree_post_map above.
     */
    public Observable<JsonObject> requesthfindividualthree_post_map(Map<String,String> phone){
        return apiService.requesthfindividualthree_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requesthividualbind_post_map.
     */
    public Observable<JsonObject> requesthividualbind_post_map(Map<String,String> phone){
        return apiService.requesthividualbind_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requesthquery_post_map.
     */
    public Observable<JsonObject> requesthquery_post_map(Map<String,String> phone){
        return apiService.requesthquery_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requesthfindividualone_post_map.
     */
    public Observable<JsonObject> requesthfindividualone_post_map(Map<String,String> phone){
        return apiService.requesthfindividualone_post_map(phone);
    }
    //查询进度
    public Observable<JsonObject> requesthquerycheckProgress_post_map(Map<String,String> phone){
        return apiService.requesthquerycheckProgress_post_map(phone);
    }

    /**
     * The three individual query methods that follow each call their own ApiService method:
     * requesthfindividualquery, requesthfindividualqueryne and requesthfindividualquerytwo.
     */
    public Observable<JsonObject> requesthfindividualquery_post_map(Map<String,String> phone){
        return apiService.requesthfindividualquery_post_map(phone);
    }

    public Observable<JsonObject> requesthfindividualqueryne_post_map(Map<String,String> phone){
        return apiService.requesthfindividualqueryne_post_map(phone);
    }

    public Observable<JsonObject> requesthfindividualquerytwo_post_map(Map<String,String> phone){
        return apiService.requesthfindividualquerytwo_post_map(phone);
    }
    //获取省份
    public Observable<JsonObject> requesprovincesquery_post_map(Map<String,String> phone){
        return apiService.requesprovincesquery_post_map(phone);
    }
    //请求城市
    public Observable<JsonObject> requestcityquery_post_map(Map<String,String> phone){
        return apiService.requestcityquery_post_map(phone);
    }
    //获取区域
    public Observable<JsonObject> requestareaquery_post_map(Map<String,String> phone){
        return apiService.requestareaquery_post_map(phone);
    }

    //发送手机验证码
    public Observable<JsonObject> requestsendSms_post_map(Map<String,String> phone){
        return apiService.requestsendSms_post_map(phone);
    }
    //充值短信验证码
    public Observable<JsonObject> requestrechargeSms_post_map(Map<String,String> phone){
        return apiService.requestrechargeSms_post_map(phone);
    }
    //个人提交手机验证码
    public Observable<JsonObject> requestpersonsendSms_post_map(Map<String,String> phone){
        return apiService.requestpersonsendSms_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requestindividualSms_post_map.
     */
    public Observable<JsonObject> requestindividualSms_post_map(Map<String,String> phone){
        return apiService.requestindividualSms_post_map(phone);
    }
    //提交提现
    public Observable<JsonObject> requestwithdrawsubmit_post_map(Map<String,String> phone){
        return apiService.requestwithdrawsubmit_post_map(phone);
    }
    //历史记录
    public Observable<JsonObject> requesthistory_post_map(Map<String,String> phone){
        return apiService.requesthistory_post_map(phone);
    }

    /**
     * Passes the map unchanged to ApiService.requestagencyStore_post_map.
     */
    public Observable<JsonObject> requestagencyStore_post_map(Map<String,String> phone){
        return apiService.requestagencyStore_post_map(phone);
    }
    //注册登录
    public Observable<JsonObject> login_post_map(Map<String,String> phone){
        return apiService.login_post_map(phone);
    }
    //获取key值
    public Observable<JsonObject> getkey_post_map(Map<String,String> phone){
        return apiService.getkey_post_map(phone);
    }
    //重新编辑店铺信息
    public Observable<JsonObject> requestagencyedit_post_map(Map<String,String> phone){
        return apiService.requestagencyedit_post_map(phone);
    }

    //获取验证码
    public Observable<JsonObject> requestercode_post_map(Map<String,String> phone){
        return apiService.requestercode_post_map(phone);
    }

    //发送短信验证码
    public Observable<JsonObject> requestersendSms_post_map(Map<String,String> phone){
        return apiService.requestersendSms_post_map(phone);
    }

    //注销账号
    public Observable<JsonObject> requesterlogoff_post_map(Map<String,String> phone){
        // Calls ApiService.requestersendlogoff_post_map, whose name differs from this one.
        return apiService.requestersendlogoff_post_map(phone);
    }

    //检查能否注销
    public Observable<JsonObject> requestercheckCanLogoff_post_map(Map<String,String> phone){
        return apiService.requestercheckCanLogoff_post_map(phone);
    }

    //保存调研
    public Observable<JsonObject> requestersaveSurvey_post_map(Map<String,String> phone){
        return apiService.requestersaveSurvey_post_map(phone);
    }
    //获取基础信息
    public Observable<JsonObject> requestBasic_post_map(Map<String,String> phone){
        // The ApiService method called has a double underscore: requestBasic__post_map.
        return apiService.requestBasic__post_map(phone);
    }
    //请求人员中心
    public Observable<JsonObject> requestCenter_post_map(Map<String,String> phone){
        return apiService.requestCenter_post_map(phone);
    }
    //验证jwt
    public Observable<JsonObject> requestverifyjwt_post_map(Map<String,String> phone){
        return apiService.requestverifyjwt_post_map(phone);
    }
    //通道额度
    public Observable<JsonObject> requestamountchannelclose_post_map(Map<String,String> phone){
        return apiService.requestamountchannelclose_post_map(phone);
    }
    //提现
    public Observable<JsonObject> requestamountwithdrawal_post_map(Map<String,String> phone){
        return apiService.requestamountwithdrawal_post_map(phone);
    }
    //待提现
    public Observable<JsonObject> requesttobewithdrawn_post_map(Map<String,String> phone){
        return apiService.requesttobewithdrawn_post_map(phone);
    }
    //请求苏宁
    public Observable<JsonObject> requestSuning_post_map(Map<String,String> phone){
        return apiService.requestSuning_post_map(phone);
    }
    //验证验证码
    public Observable<JsonObject> requestverifyCode_post_map(Map<String,String> phone){
        // Calls ApiService.requestverifyCode, which has no _post_map suffix.
        return apiService.requestverifyCode(phone);
    }
    //开通钱包
    public Observable<JsonObject> requestOpenWallet_post_map(Map<String,String> phone){
        return apiService.requestOpenWallet_post_map(phone);
    }
    //商城列表
    public Observable<JsonObject> requestMallList_post_map(Map<String,String> phone){
        // Calls ApiService.requestMall_post_map, whose name differs from this one.
        return apiService.requestMall_post_map(phone);
    }
    //预约店铺列表
    public Observable<JsonObject> reserveAgencyList_post_map(Map<String,String> phone){
        return apiService.reserveAgencyList_post_map(phone);
    }
    //预约店铺列表2
    public Observable<JsonObject> reserveAgencyList_post_map2(Map<String,String> phone){
        // Calls reserveAgencyList_post_map2, a separate ApiService method from the one used by
        // reserveAgencyList_post_map.
        return apiService.reserveAgencyList_post_map2(phone);
    }

    //post请求示例，以body的方式发送数据
    public Observable<JsonObject> requestLogin_post_body(ApiService.LoginInfo loginInfo){
        // Takes a LoginInfo object instead of a map. How it is written into the request is decided
        // by ApiService's annotations and the Gson converter registered in the constructor.
        return apiService.requestLogin_post_body(loginInfo);
    }

    //get请求示例
    public Observable<JsonObject> requestLogin_get_http(String phone, String verifyCode, String authorizeCode){
        // The _http login variants take the same three strings as requestLogin_get and
        // requestLogin_post but call separate ApiService methods.
        return apiService.requestLogin_get_http(phone,verifyCode,authorizeCode);
    }
    //post请求示例，以表单的方式发送数据
    public Observable<JsonObject> requestLogin_post_http(String phone, String verifyCode, String authorizeCode){
        return apiService.requestLogin_post_http(phone, verifyCode, authorizeCode);
    }

    //post上传图片
    public Observable<JsonObject> uploadImage(String path, String phone) {
        // Both arguments are plain strings passed to ApiService.uploadImage; this method does not
        // open or read the file at path.
        return apiService.uploadImage(path,phone);
    }

}
