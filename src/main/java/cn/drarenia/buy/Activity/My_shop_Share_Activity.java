/*
 * Builds a shareable product card, fetches the share data for the product id passed in, and shares
 * it through WeChat either as a poster image or as a web link. onCreate sizes the card from the
 * screen width and schedules getdate, which fills the title, text, price and link fields, the
 * card's main image and a link thumbnail. Both share buttons snapshot ll_share into a bitmap and
 * open the reused bottom dialog in show(). Each dialog option first calls daili when isAgency is
 * "0", then copies the link text or sends a WeChat request to a chat or to the timeline.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
import cn.drarenia.buy.R;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.netutils.UIUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Every share path reads the string fields and bitmapUrl that getdate fills in, so their values
 * depend on whether that request has already finished.
 */
public class My_shop_Share_Activity extends BaseActivity2 {

    /**
     * Becomes true only after saveImageToGallery writes the file without an exception.
     */
    boolean save = false;//是否保存到相册成功

    private LinearLayout ll_share;
    private LinearLayout.LayoutParams para1;

    /**
     * All but pid and bid stay null until getdate gets a response with code "1". pid and bid come
     * from the launching intent.
     */
    private String title, text, httpUrl, specs, unit, price, pid, bid;
    /**
     * The "0" default is overwritten in onCreate by the intent extra, which is null when the extra
     * is absent, so every check tests for null first.
     */
    private String isAgency = "0";

    private ImageView iv_share, iv_share2;
    private TextView tv_name;

    private IWXAPI api;

    private AlertDialog dialog;

    /**
     * Set from the Glide callback in getdate. wechatShare uses it as the link thumbnail whenever
     * it is non-null.
     */
    private Bitmap bitmapUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_share);

        ImmersionBar.with(My_shop_Share_Activity.this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Created once and reused, so each call to show() replaces the content view and click
        // listeners on the same dialog.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();


        pid = getIntent().getStringExtra("pid");
        bid = getIntent().getStringExtra("bid");
        // A missing extra leaves isAgency null, and then no share option calls daili.
        isAgency = getIntent().getStringExtra("isAgency");
        Log.i("shoplog", "onNext  value" + isAgency + " " + pid + "  " + bid);

        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_title = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params_title = (LinearLayout.LayoutParams) ll_title.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH, which leaves room for the status bar
        // styled by ImmersionBar above.
        params_title.setMargins(0,PublicResources.TOPH,0,0);

        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(v -> finish());
        TextView tv_title=view.findViewById(R.id.tv_head_title);
        tv_title.setText("分享");
        PAGENAME=tv_title.getText().toString();

        // A single API handle used by every WeChat share request in this screen.
        api = GlobalApplication.registWX();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        wm.getDefaultDisplay().getRealMetrics(dm);
        // getRealMetrics reports the full physical display, so every size below scales with the
        // real screen width.
        int width = dm.widthPixels;

        ll_share = findViewById(R.id.ll_share);
        ViewGroup.LayoutParams params1 = ll_share.getLayoutParams();
        // The card's height is 1.11 times the screen width; a 1080 px screen gives 1198 px,
        // because the cast truncates 1198.8.
        params1.height = (int) (width * 1.11);
        ll_share.setLayoutParams(params1);
        ImageView iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        TextView tv_share = findViewById(R.id.tv_share);
        TextView tv_share_haibao = findViewById(R.id.tv_share_haibao);
        Drawable ten_drawable= tv_share_haibao.getBackground();
        // Alpha 160 out of 255 makes the poster button's background partly transparent.
        ten_drawable.setAlpha(160);
        iv_share = findViewById(R.id.iv_share);
        iv_share2 = findViewById(R.id.iv_share2);

        ImageView iv_share = findViewById(R.id.iv_share);
        ViewGroup.LayoutParams params2 = iv_share.getLayoutParams();
        ViewGroup.LayoutParams params3 = iv_share2.getLayoutParams();
        // At a width of 1080 px, iv_share2 is 496 px high and iv_share is a 194 by 194 px square
        // (0.18 × 1080 = 194.4, truncated).
        params3.height = (int) (width * 0.46);
        params2.height = (int) (width * 0.18);
        params2.width = (int) (width * 0.18);
        iv_share.setLayoutParams(params2);
        iv_share2.setLayoutParams(params3);

        ImageView iv_title = findViewById(R.id.iv_title);
        ViewGroup.LayoutParams params4 = iv_title.getLayoutParams();
        // At a width of 1080 px the title image is 583 by 146 px.
        params4.height = (int) (width * 0.136);
        params4.width = (int) (width * 0.54);
        iv_title.setLayoutParams(params4);
        // The Handler binds to the main looper because onCreate runs there, so getdate starts on
        // the UI thread about 300 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getdate();
            }
        }, 300);

        tv_share_haibao.setOnClickListener(view1 -> {
            // The bitmap takes the card's current laid-out size, so the poster matches exactly
            // what is on screen at the moment of the tap.
            Bitmap bitmap = Bitmap.createBitmap(ll_share.getWidth(), ll_share.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Filling with white first means transparent areas of the card come out white in the
            // shared image instead of clear.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            ll_share.draw(canvas);
            // "haibao" makes the dialog hide the copy-link option and share this snapshot as an
            // image.
            show("haibao", bitmap);
        });

        tv_share.setOnClickListener(view5 -> {
            Bitmap bitmap = Bitmap.createBitmap(ll_share.getWidth(), ll_share.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            ll_share.draw(canvas);
            // "lianjie" keeps the copy-link option and makes the WeChat options send a web page
            // link; the snapshot goes unused on this path.
            show("lianjie", bitmap);
        });
    }

    /**
     * Opens the share sheet at the bottom of the screen at full width. type picks the behaviour of
     * each option, and bitmap is used only when type is "haibao".
     */
    private void show(String type, Bitmap bitmap) {
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_share);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);  //设置窗口弹出动画
        final TextView tv_share_wx = window.findViewById(R.id.tv_share_wx);
        final TextView tv_share_pyq = window.findViewById(R.id.tv_share_pyq);
        Button iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(view -> {
            dialog.cancel();
        });
        final TextView tv_share_lianjie = window.findViewById(R.id.tv_share_lianjie);
        // A poster share offers only WeChat chat and timeline, because copying a link does not
        // apply to an image.
        if (type.equals("haibao")) {
            tv_share_lianjie.setVisibility(View.GONE);
        }

        tv_share_lianjie.setOnClickListener(view -> {
            // When isAgency is "0", each option first reports the product through daili and then
            // goes on with the share, without waiting for that request to finish.
            if (isAgency != null && isAgency.equals("0")) {
                daili(pid);
            }
            dialog.cancel();
            ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard text holds the intro text, the name, the price per unit, the specs and
            // the link, one per line.
            ClipData clipData = ClipData.newPlainText("标题", text+"\n商品名称 "+title+"\n售价 "+price+"元/"+unit+"\n"+"规格 "+specs+"\n"+httpUrl);
            clipboardManager.setPrimaryClip(clipData);
            UIUtils.showToast("链接已复制");
        });
        tv_share_wx.setOnClickListener(view -> {
            if (isAgency != null && isAgency.equals("0")) {
                daili(pid);
            }
            dialog.cancel();
            // Flag 0 picks a chat conversation, and 1 picks the timeline in both wxShareBitmap and
            // wechatShare.
            if (type.equals("haibao")) {
                wxShareBitmap(bitmap, 0);
            } else {
                wechatShare(0);
            }
        });
        tv_share_pyq.setOnClickListener(view -> {
            if (isAgency != null && isAgency.equals("0")) {
                daili(pid);
            }
            dialog.cancel();
            if (type.equals("haibao")) {
                wxShareBitmap(bitmap, 1);
            } else {
                wechatShare(1);
            }
        });
    }

    /**
     * Posts the product id as agencyNoDepositProductId with the loading dialog showing, and
     * dismisses the dialog on both success and error.
     */
    private void daili(String pid) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("agencyNoDepositProductId", pid);
        showLoadingDialog();
        Map<String, String> map = NetVisitor.getmap_java(parmas, this);
        RetrofitHelper.getInstance_java("https://appapi.example").requestbuild_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        Log.i("shoplog", "onNext  value=" + "数据结果 " + value);
                        dismissLoadingDialog();
                        JsonObject data = NetVisitor.Response3(value, My_shop_Share_Activity.this, "PRODUCT/DETAIL");
                        // A code of "1" raises the global PublicResources.MYISREFRESH flag, which
                        // signals other screens to reload; every other result is only logged.
                        if (data!=null&&data.get("code").getAsString().equals("1")){
                            PublicResources.MYISREFRESH=true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });
    }

    //从网络上获取图片
    public static Bitmap GetLocalOrNetBitmap(String url) {
        // Downloads and decodes an image in a blocking way, so it must not run on the main thread.
        // It returns null on any exception, including the cast failing for a non-HTTP URL, and
        // also when the bytes are not a decodable image.
        Bitmap bitmap = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            // getContentLength returns -1 when the server does not send a length, which falls
            // through to the default buffer size below.
            int contentLength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream in = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = contentLength > 0
                    ? new BufferedInputStream(in, contentLength)
                    : new BufferedInputStream(in);
            // decodeStream returns null instead of throwing when the stream is not an image.
            bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Requests the share data for bid with type "1". On success it fills the text fields, starts
     * an asynchronous thumbnail load into bitmapUrl and shows the main image in iv_share.
     */
    private void getdate() {
        Map<String, String> parmas = new HashMap<>();

        parmas.put("id", bid);
        parmas.put("type", "1");
        showLoadingDialog();
        Map<String, String> map = NetVisitor.getmap_java(parmas, this);
        RetrofitHelper.getInstance_java("https://appapi.example").requestercode_post_map(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray array;

                    @Override
                    public void onNext(JsonObject value) {
                        dismissLoadingDialog();
                        JsonObject data = NetVisitor.Response3(value, My_shop_Share_Activity.this, "PRODUCT/DETAIL");
                        Log.i("shoplog", "onNext  value=" + data);
                        // Fields are read only when the wrapper is non-null, code is "1" and data
                        // is not JSON null; otherwise every field keeps its previous value.
                        if (data != null && data.get("code").getAsString().equals("1") && !data.get("data").isJsonNull()) {

                            // The data payload is passed as a string to
                            // RequestSender.decodeJsonStr, and all fields are read from the object
                            // it returns.
                            JsonObject byteJson = RequestSender.decodeJsonStr(data.get("data").toString());
                            String shareImg = RequestSender.getField(byteJson, "url");
                            String imgUrl = RequestSender.getField(byteJson, "imgUrl");
                            // Appends a resize query so a small version of the image is downloaded
                            // for use as the WeChat link thumbnail.
                            imgUrl = imgUrl + "?x-oss-process=image/resize,h_100,w_100";
                            // 下载图片
                            RequestOptions options = new RequestOptions().placeholder(R.drawable.backg4)
                                    .error(R.drawable.backg4)
                                    .centerCrop();
                            // This load finishes later on its own, so a link shared before it
                            // completes falls back to the drawable thumbnail in wechatShare.
                            Glide.with(getApplicationContext()).load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                    bitmapUrl = bitmapDrawable.getBitmap();
                                }
                            });

                            title = RequestSender.getField(byteJson, "title");
                            text = RequestSender.getField(byteJson, "text");
                            specs = RequestSender.getField(byteJson, "specs");
                            price = RequestSender.getField(byteJson, "price");
                            unit = RequestSender.getField(byteJson, "unit");
                            httpUrl = RequestSender.getField(byteJson, "httpUrl");

                            // Skips loading the image into the view when the activity is already
                            // finishing by the time the response arrives.
                            if (!isFinishing())
                                DownImage.displayRoundImage2(shareImg, iv_share, My_shop_Share_Activity.this, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("MainActivity", "onError  e=" + e);
                        dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a "dearxy" folder under external storage,
     * creating the folder when it is missing. It shows a toast on failure or success and asks the
     * media scanner to pick up the folder.
     */
    private void saveImageToGallery(Context context, Bitmap bitmap) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "dearxy");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file name is the current millisecond count, so saves made in different milliseconds
        // never overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            UIUtils.showToast("保存到相册失败！");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            UIUtils.showToast("保存到相册失败！");
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    // The bitmap is recycled here whenever the stream was opened, so callers must
                    // not draw with it after this method returns.
                    bitmap.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // These steps run only on success, because both catch blocks return before reaching them.
        UIUtils.showToast("已保存到手机相册！");
        save = true;

        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(appDir.getPath()))));//刷新图库
    }

    // 推荐链接
    private void wechatShare(int flag) {
        // Sends a web page share whose title and description come from getdate. flag 0 sends to a
        // chat and any other value to the timeline.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = httpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.share_lianjie);//缩略图
        thumb = changeBitmapSize(thumb);
        // The downloaded product thumbnail is preferred, and the resized drawable is the fallback
        // until the Glide load delivers one.
        if (bitmapUrl != null) {
            msg.setThumbImage(bitmapUrl);
        } else
            msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any flag other than 0, not only 1, selects the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    //设置图片大小
    private Bitmap changeBitmapSize(Bitmap bit) {
        //得到当前的宽高
        int width = bit.getWidth();
        int height = bit.getHeight();
        Log.e("width", "width:" + width);
        Log.e("height", "height:" + height);
        // Each axis is scaled on its own to reach exactly 279 by 185, so the aspect ratio is not
        // kept; a 558 by 370 source scales by 0.5 on both axes.
        int wid = 279;  //目标宽高
        int hig = 185;
        // 计算缩放比例
        float scaleWidth = ((float) wid) / width;
        float scaleHeight = ((float) hig) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bit, 0, 0, width, height, matrix, true);
        width = newbm.getWidth();
        height = newbm.getHeight();
        Log.e("newWidth", "newWidth" + width);
        Log.e("newHeight", "newHeight" + height);
        return newbm;
    }
    /**
     * 分享图片的方法，flag为微信朋友圈还是微信好友的标识位
     */
    private void wxShareBitmap(Bitmap bitmap, int flag) {
        // 图片消息设置图片
        WXImageObject imageObject = new WXImageObject(bitmap);
        // 图片消息创建媒体消息
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // The 180 by 244 thumbnail must be made before the source is recycled, because a recycled
        // bitmap can no longer be read.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 180, 244, true);
        bitmap.recycle();
        // Passing true recycles the thumbnail once its PNG bytes are taken, so it is not used
        // after this line.
        mediaMessage.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享图片需要将图片转换为byte[]，所以就用这个工具方法
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        // Returns PNG-encoded bytes. With needRecycle true the caller's bitmap is recycled and
        // must not be used afterwards.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Prefixes the current millisecond count with type, for example "img" followed by the millis.
     * A null type gives only the millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses pending Glide requests that were started with the application context, such as
        // the thumbnail load in getdate.
        if (!isDestroyed())
            Glide.with(this.getApplicationContext()).pauseRequests();
    }

}
