package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.drarenia.buy.Http.RetrofitHelper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's plain HTTP requests. Every variant goes through the OkHttp client of RetrofitHelper, so
 * it carries the same headers (login token included) and the same server setting. The reply is
 * parsed as a JSON object and handed to MyNetCall2 on the main thread: success(null) when the body
 * is not a JSON object, failed(e) when the request could not be made or the server answered with an
 * error status and no JSON object.
 */
public class NetVisitor {

    public interface MyNetCall2 {
        void success(JsonObject result) throws IOException;

        void failed(IOException e);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = RetrofitHelper.getOkhttpClient();
        }
        return client;
    }

    /** Form post to the legacy vN/ctrl/action API. */
    public static void getInstance2(Map<?, ?> params, Activity activity, Application application, String url, String tag, MyNetCall2 call) {
        send(post(url, tag, form(params)), null, call);
    }

    /** Form post, as getInstance2. */
    public static void getInstance3(Map<?, ?> params, Activity activity, Application application, String url, String tag, MyNetCall2 call) {
        send(post(url, tag, form(params)), null, call);
    }

    /** JSON post of the parameters to the /api/ services. */
    public static void getInstance_Javajson2(Map<?, ?> params, Activity activity, Application application, String url, String tag, MyNetCall2 call) {
        send(post(url, tag, json(params)), null, call);
    }

    /** JSON post, as getInstance_Javajson2. */
    public static void getInstance_Javajson23(Map<?, ?> params, Activity activity, Application application, String url, String tag, MyNetCall2 call) {
        send(post(url, tag, json(params)), null, call);
    }

    /** Form post to the /api/ services. */
    public static void getInstance_java2(Map<?, ?> params, Activity activity, Application application, String url, String tag, MyNetCall2 call) {
        send(post(url, tag, form(params)), null, call);
    }

    /**
     * Form post whose reply also gets the response's Authorization header, under "authorization",
     * when the body does not carry one.
     */
    public static void getInstance_java22(Map<?, ?> params, Activity activity, Application application, String url, String tag, String tag2, MyNetCall2 call) {
        send(post(url, tag2, form(params)), "Authorization", call);
    }

    /** GET of a URL that already holds its whole query; params is not sent again. */
    public static void getInstance_Java(Map<?, ?> params, Activity activity, Application application, String url, String tag, MyNetCall2 call) {
        send(new Request.Builder().url(url).tag(tag).get().build(), null, call);
    }

    /**
     * Adds the common fields to params in place and returns it: "t", the server time in seconds
     * (corrected by PublicResources.time_diff), and "sign", the MD5 of the JSON of the other fields
     * in key order.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> getmap(Map<?, ?> params, Activity activity) {
        Map<Object, Object> map = (Map<Object, Object>) params;
        map.remove("sign");
        map.put("t", System.currentTimeMillis() / 1000 + PublicResources.time_diff + "");
        map.put("sign", MD5.encodeByMD5(new Gson().toJson(new TreeMap<>(strings(map)))));
        return (Map<String, String>) params;
    }

    /**
     * The parameters as a map of strings for a Retrofit form post (null values dropped), with the
     * common fields of getmap.
     */
    public static Map<String, String> getmap_java(Map<?, ?> params, Activity activity) {
        return getmap(strings(params), activity);
    }

    /**
     * Central check of a Retrofit reply: a reply that is missing or is not an envelope with a
     * "code" is rejected (null); otherwise the reply itself is returned.
     */
    public static JsonObject Response3(JsonObject body, Activity activity, String tag) {
        if (body == null || !body.has("code") || body.get("code").isJsonNull()) {
            Log.w("NetVisitor", tag + " rejected reply " + body);
            return null;
        }
        return body;
    }

    private static Map<String, String> strings(Map<?, ?> params) {
        Map<String, String> map = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        return map;
    }

    private static RequestBody form(Map<?, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : strings(params).entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static RequestBody json(Map<?, ?> params) {
        return RequestBody.create(JSON, new Gson().toJson(params == null ? new TreeMap<>() : params));
    }

    private static Request post(String url, String tag, RequestBody body) {
        return new Request.Builder().url(url).tag(tag).post(body).build();
    }

    private static void send(Request request, final String copyHeader, final MyNetCall2 call) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        call.failed(e);
                    }
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                JsonObject result = null;
                IOException error = null;
                try {
                    String text = response.body() == null ? "" : response.body().string();
                    JsonElement element = JsonParser.parseString(text);
                    if (element.isJsonObject()) {
                        result = element.getAsJsonObject();
                    }
                } catch (IOException e) {
                    error = e;
                } catch (RuntimeException e) {
                    // not JSON
                } finally {
                    response.close();
                }
                if (error == null && result == null && !response.isSuccessful()) {
                    error = new IOException("HTTP " + response.code() + " " + c.request().url());
                }
                if (result != null && copyHeader != null && response.header(copyHeader) != null
                        && !result.has(copyHeader.toLowerCase())) {
                    result.addProperty(copyHeader.toLowerCase(), response.header(copyHeader));
                }
                final JsonObject reply = result;
                final IOException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            call.failed(failure);
                            return;
                        }
                        try {
                            call.success(reply);
                        } catch (IOException e) {
                            Log.e("NetVisitor", "callback failed", e);
                        }
                    }
                });
            }
        });
    }
}
