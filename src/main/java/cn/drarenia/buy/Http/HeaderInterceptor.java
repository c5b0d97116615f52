/*
 * OkHttp interceptor that, on every request, copies the token saved in the "login" preferences
 * into the shared GlobalApplication.TOKEN and sends it as Authorization, together with fixed
 * platform and version headers.
 */
package cn.drarenia.buy.Http;

import android.content.Context;
import android.content.SharedPreferences;

import cn.drarenia.buy.global.GlobalApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** 拦截器, 可以用来添加header
  */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        SharedPreferences preferences = GlobalApplication.getContext().getSharedPreferences("login", Context.MODE_PRIVATE);
        // Read afresh on each request, so a token stored after login takes effect from the next
        // call.
        GlobalApplication.TOKEN = preferences.getString("logintype", "");
        if(GlobalApplication.TOKEN==null){

            GlobalApplication.TOKEN="";
        }
        Request.Builder builder = chain.request().newBuilder()
                .addHeader("platform", "Android")
                .addHeader("Authorization", GlobalApplication.TOKEN)
                .addHeader("version", "20190809");
        return chain.proceed(builder.build());
    }
}
