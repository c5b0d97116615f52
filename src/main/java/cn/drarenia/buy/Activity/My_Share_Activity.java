/*
 * Builds a share page for one product: shortly after creation it posts the product id to the
 * server, keeps the returned title, text, link and image URLs in fields, and shows the share
 * picture inside ll_share. Either share button renders ll_share into a bitmap and opens a bottom
 * dialog through show. The "haibao" path sends that bitmap as an image to a WeChat chat or the
 * timeline, while "lianjie" sends a web page message built from the fetched fields, or copies the
 * text and link to the clipboard. Sharing reads fields filled by getdate's response, so it carries
 * real content only after that request succeeds.
 */
package cn.drarenia.buy.Activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import cn.drarenia.buy.R;
import cn.drarenia.buy.Http.NetSubscribe;
import cn.drarenia.buy.Http.RetrofitHelper;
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

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class My_Share_Activity extends BaseActivity2 {

    private android.app.AlertDialog dialog;
    /**
     * title, text and httpUrl stay null until getdate's success branch assigns them, and the share
     * actions read whatever they hold at tap time.
     */
    private String title;
    private String text;
    private String httpUrl;
    private String specs;
    private String price;
    private String unit;

    private LinearLayout ll_share;
    private TextView tv_name;
    private ImageView iv_share;
    /**
     * Filled later by the Glide callback in getdate; while it is still null, wechatShare uses the
     * resized built-in drawable as the thumbnail instead.
     */
    private Bitmap bitmapUrl;
    private LinearLayout.LayoutParams para1;
    /**
     * Obtained once in onCreate from GlobalApplication.registWX() and used by both share methods
     * to send their requests.
     */
    private IWXAPI api;
    boolean save=false;






    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // One dialog is created here and reused: every show call replaces its content and rebinds
        // the listeners, so each share tap works with that tap's own bitmap.
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();


        View head= findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams paraj=(LinearLayout.LayoutParams)((LinearLayout)head.findViewById(R.id.ll_home)).getLayoutParams();
        paraj.setMargins(0, PublicResources.TOPH,0,0);

        //返回-------------------------------------------------------------
        LinearLayout h_back=head.findViewById(R.id.iv_head_back);
        h_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                My_Share_Activity.this.finish();
            }
        });

        //头部标题-------------------------------------------------------------
        TextView h_title=head.findViewById(R.id.tv_head_title);
        h_title.setText("分享");
        // Copies the shown header title into PAGENAME so both hold the same text.
        PAGENAME= h_title.getText().toString();

        api= GlobalApplication.registWX();
        //======================微信==============================

        //手机屏幕宽度
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full physical screen width, and every size below is a fraction
        // of it. For a width of 1080, iv_title becomes 583 by 146 and ll_share becomes 1198 tall,
        // because the casts truncate 583.2, 146.88 and 1198.8.
        wm.getDefaultDisplay().getRealMetrics(dm);
        int width = dm.widthPixels;
        ImageView iv_title=findViewById(R.id.iv_title);
        ViewGroup.LayoutParams para=iv_title.getLayoutParams();
        para.height=(int) (width*0.136);
        para.width=(int) (width*0.54);
        iv_title.setLayoutParams(para);

        ll_share=findViewById(R.id.ll_share);
        ViewGroup.LayoutParams para2=ll_share.getLayoutParams();
        para2.height=(int) (width*1.11);
        ll_share.setLayoutParams(para2);

        ImageView iv_head=findViewById(R.id.iv_head);
        tv_name=findViewById(R.id.tv_name);

        // The avatar is loaded only when MAPURL is non-null and starts with RequestSender.ADDRESS.
        if(PublicResources.MAPURL!=null&&PublicResources.MAPURL.startsWith(RequestSender.ADDRESS)) {
            DownImage.displayRoundImage(PublicResources.MAPURL,iv_head, this);
        }



        TextView tv_share=findViewById(R.id.tv_share);
        TextView tv_share_haibao=findViewById(R.id.tv_share_haibao);
        // An alpha of 160 out of 255 leaves the poster button's background about 63 percent
        // opaque.
        tv_share_haibao.getBackground().setAlpha(160);   //0~255透明度值

        iv_share=findViewById(R.id.iv_share);
        ImageView iv_share2=findViewById(R.id.iv_share2);
        // This looks up the same id as iv_share, so the square size computed below (194 px at
        // width 1080) goes to the image that getdate later fills with the downloaded share
        // picture.
        ImageView iv_share_wx=findViewById(R.id.iv_share);
        ViewGroup.LayoutParams para3=iv_share2.getLayoutParams();
        ViewGroup.LayoutParams para4=iv_share_wx.getLayoutParams();
        para3.height=(int) (width*0.46);
        para4.height=para4.width=(int) (width*0.18);
        iv_share_wx.setLayoutParams(para4);
        iv_share2.setLayoutParams(para3);


        // The request is posted to the main looper and runs 200 ms later, after onCreate has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getdate();
            }
        },200);

        tv_share_haibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot takes ll_share's current laid-out size at 4 bytes per pixel, so
                // 1080 by 1198 comes to 5,175,360 bytes. A zero width or height, as before layout,
                // makes createBitmap throw. White is painted first so that transparent parts of
                // the card come out white in the image.
                Bitmap bitmap = Bitmap.createBitmap(ll_share.getWidth(), ll_share.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                ll_share.draw(canvas);
               show("haibao",bitmap);
            }
        });

        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same snapshot as the poster button. Only the type passed to show
                // differs, and "lianjie" keeps the copy-link option visible.
                Bitmap bitmap = Bitmap.createBitmap(ll_share.getWidth(), ll_share.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                ll_share.draw(canvas);
                show("lianjie",bitmap);
            }
        });



    }


    private void show(String type,Bitmap bitmap) {
        dialog.show();
        dialog.setCancelable(true);

        // The window's content view is set after show() and again on every call, so the lookups
        // below return this call's fresh views.
        Window window=dialog.getWindow();
        window.setContentView(R.layout.alertdialog_share);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 设置布局
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        TextView tv_share_wx=window.findViewById(R.id.tv_share_wx);
        TextView tv_share_pyq=window.findViewById(R.id.tv_share_pyq);
        Button iv_qux=window.findViewById(R.id.iv_qux);

      iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        TextView tv_share_lianjie=window.findViewById(R.id.tv_share_lianjie);

        // Poster shares carry only the image, so copying the link is offered only for the
        // "lianjie" type.
        if(type.equals("haibao")){
            tv_share_lianjie.setVisibility(View.GONE);
        }

        tv_share_lianjie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ClipboardManager myClipboard= (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads text and httpUrl at tap time. If getdate has not succeeded yet, both are
                // null, and string concatenation puts the word null into the copied text.
                ClipData myClip=ClipData.newPlainText("标题",text+"\n "+httpUrl);
                myClipboard.setPrimaryClip(myClip);
                UIUtils.showToast("链接已复制");
            }
        });

        tv_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // type picks the payload: the captured bitmap for "haibao", otherwise a web page
                // message built from the fetched fields. Flag 0 targets a chat.
                if(type.equals("haibao")){
                    wxShareBitmap(bitmap,0);
                }else{
                    wechatShare(0);
                }


            }
        });
        tv_share_pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if(type.equals("haibao")){
                    // Flag 1 sends to the timeline scene instead.
                    wxShareBitmap(bitmap,1);
                }else{
                    wechatShare(1);
                }

            }
        });


    }




    //=============================================================================================
    //                                          访问网络                                           =
    //=============================================================================================


    private void getdate(){
        Map<String,String> map= new HashMap<String, String>();
        // The request carries the product id from PublicResources.REAL_ID and a fixed type of "2",
        // and it passes through NetVisitor.getmap_java before being posted.
        map.put("id", PublicResources.REAL_ID);
        map.put("type", "2");


        showLoadingDialog();
        final Map<String,String> mapw=NetVisitor.getmap_java(map,this);
        RetrofitHelper.getInstance_java("https://api-j.example").requestercode_post_map(mapw)//post传输、mapw=参数列表
                .subscribeOn(Schedulers.io())//于非ui线程处理耗时操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetSubscribe<JsonObject>(this) {
                    private JsonArray ja4;

                    @Override
                    public void onNext(JsonObject value) {
                        // The loading dialog is dismissed first, so it closes even when the
                        // response is rejected below. Response3 may return null, and only code "1"
                        // with non-null data changes any state.
                        My_Share_Activity.this.dismissLoadingDialog();
                        JsonObject jo= NetVisitor.Response3(value,My_Share_Activity.this,"PRODUCT/DETAIL");
                        Log.i("buyapp", "onNext  value="+"数据结果"+jo);
                        if(jo!=null){
                            if(jo.get("code").getAsString().equals("1")){
                                if(!jo.get("data").isJsonNull()){
                                    JsonObject jo_data=RequestSender.decodeJsonStr(jo.get("data").toString());
                                    String url= RequestSender.getField(jo_data,"url");
                                    // Loading into iv_share is skipped once the activity is
                                    // finishing.
                                    if(!My_Share_Activity.this.isFinishing()){
                                        DownImage.displayRoundImage2(url,iv_share,My_Share_Activity.this,0);
                                    }

                                    // The query suffix asks the image server for a 100 by 100
                                    // resize, which keeps the thumbnail small. backg4 is shown
                                    // while the image loads or if it fails.
                                    String url_bit= RequestSender.getField(jo_data,"imgUrl")+"?x-oss-process=image/resize,h_100,w_100";
                                    RequestOptions requestOptions =  new RequestOptions()
                                            .placeholder(R.drawable.backg4)
                                            .error(R.drawable.backg4)
                                            .centerCrop();
                                    // The image loads through the application context, and the
                                    // result is cast to BitmapDrawable and kept in bitmapUrl for
                                    // later web page shares.
                                    Glide.with(My_Share_Activity.this.getApplicationContext())
                                            .load(url_bit)
                                            .apply(requestOptions)
                                            .into(new SimpleTarget<Drawable>() {
                                                @Override
                                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                                    BitmapDrawable bd=(BitmapDrawable)resource;
                                                    bitmapUrl=bd.getBitmap();
                                                }
                                            });

                                    // These assignments happen only in the success branch, so a
                                    // failed or rejected request leaves every share field as it
                                    // was.
                                    title=RequestSender.getField(jo_data,"title");
                                    text=RequestSender.getField(jo_data,"text");
                                    specs=RequestSender.getField(jo_data,"specs");
                                    price=RequestSender.getField(jo_data,"price");
                                    unit=RequestSender.getField(jo_data,"unit");
                                    httpUrl=RequestSender.getField(jo_data,"httpUrl");
                                }


                            }
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged: the dialog closes and the fields keep their
                        // previous values.
                        Log.e("MainActivity", "onError  e=" + e);
                        My_Share_Activity.this.dismissLoadingDialog();
                        e.printStackTrace();
                    }
                });
    }



    public static int getBitmapSize(Bitmap bitmap) {
        // Uses the most precise size the API level offers: allocation bytes from KITKAT, byte
        // count from HONEYCOMB_MR1, and otherwise row bytes times height. On the two lower paths,
        // a 100 by 100 ARGB_8888 bitmap gives 40,000.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    private void wechatShare(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The message points at httpUrl and carries the fetched title and text, and all three are
        // null if getdate has not succeeded.
        webpage.webpageUrl = httpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        // The fallback thumbnail is decoded and resized on every call, even when bitmapUrl is the
        // one used.
        Bitmap thumb2 = BitmapFactory.decodeResource(getResources(), R.drawable.share_lianjie);

        Bitmap thumb3 = changeBitmapSize(thumb2);

            msg.setThumbImage(bitmapUrl != null ? bitmapUrl : thumb3);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Flag 0 selects a chat session, and any other value selects the timeline.
        req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }


    private Bitmap changeBitmapSize( Bitmap origin)
    {

        // Each axis is scaled separately to 279 by 185, so the aspect ratio is not kept. A 558 by
        // 370 source gets factors 0.5 and 0.5, but a 279 by 370 source gets 1.0 and 0.5.
        final int  w_len=279,h_len=185;                // 缩放后的目标宽高

        int w0 = origin.getWidth();
        int h0 = origin.getHeight();

        Log.e("width", "width:" + w0);
        Log.e("height", "height:" + h0);

        Matrix matrix = new Matrix();
        matrix.postScale(((float)w_len)/w0,((float)h_len)/h0);
        // Passing the matrix with filtering on produces a new scaled bitmap and leaves origin
        // itself unchanged.
        Bitmap newbm = Bitmap.createBitmap(origin, 0, 0, w0, h0, matrix, true);

        int w1 = newbm.getWidth();
        int h1 = newbm.getHeight();

        Log.e("newWidth", "newWidth" + w1);
        Log.e("newHeight", "newHeight" + h1);

        return newbm;


    }


    /** 分享图片 */
    private void wxShareBitmap(Bitmap bitmap,int flag){
        // The full image goes into the message, and a 180 by 244 copy becomes the thumbnail. The
        // source bitmap is recycled right after that copy is made, so the caller's snapshot cannot
        // be drawn from afterwards.
        WXImageObject WXImage = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject =WXImage;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 180, 244, true);
        bitmap.recycle();//回收bitmap
        // Passing true here also frees the thumbnail once its PNG bytes are written.
        msg.thumbData = bmpToByteArray(thumb, true);//结果是一个二进制数组

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The "img" prefix gives this transaction id a different form from wechatShare's plain
        // millisecond string.
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }




    /**
     * 将图片转换成Byte
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();// outputstream
        // PNG is lossless, so the quality value of 100 is ignored. Compression must come before
        // recycling, because a recycled bitmap can no longer be read.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
            bmp.recycle();

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 生成请求的transaction标识：类型前缀加当前时间 */
    private String buildTransaction(final String type) {
        // A null type yields the bare millisecond count; otherwise "img" followed by 123456 gives
        // "img123456".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDestroyed()) {
            // Pauses the application-scoped Glide manager, which is the one getdate's thumbnail
            // load runs under.
            Glide.with(this.getApplicationContext()).pauseRequests();
        }

    }

}
