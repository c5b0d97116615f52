/*
 * Shows a user's profile screen and lets the user replace the avatar. onCreate fetches the user
 * center data, which fills in the name or company name, phone number, avatar and signing state,
 * and then requests the bank card status. Replacing the avatar runs as a chain of activity
 * results: a camera capture or gallery pick goes to the system crop activity, and the cropped
 * image is saved as a JPEG. That file is uploaded to OSS on a background thread, and the object
 * key is posted to the server, after which the shown avatar and PublicResources.MAPURL are
 * updated. The steps pass data through fields (uritempFile, fileName, uploadObject) and
 * PublicResources statics, so each step relies on the one before it having set them.
 */
package cn.drarenia.buy.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.buy.BaseActivity2;
import cn.drarenia.buy.Fragment.MoreMoreWebViewFragment;
import cn.drarenia.buy.R;
import cn.drarenia.buy.image.PreviewDelActivity;
import cn.drarenia.buy.netutils.DownImage;
import cn.drarenia.buy.netutils.MD5;
import cn.drarenia.buy.netutils.NetVisitor;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.RequestSender;
import cn.drarenia.buy.view.RoundImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An activity: it extends BaseActivity2 and sets its own content view. The request codes
 * CHOOSE_PICTURE, CROP and CROP_PICTURE select the branches of onActivityResult.
 */
public class meansFragment extends BaseActivity2 {
	/** 使用照相机拍照获取图片 */
	private static final int TAKE_PICTURE = 0;
	/** 使用相册中的图片 */
	private static final int CHOOSE_PICTURE = 1;
	/** 照相后进行图片剪切标识符 */
	private static final int CROP = 2;
	/** 从相册选择图片后再进行图片剪切标识符 */
	private static final int CROP_PICTURE = 3;
	private LinearLayout hetong;
	private View authentication;
	private View basic;
	private View bankcard;
	private Bitmap head;// 头像Bitmap
	private String uploadObject;
	/**
	 * Set by cropPhoto and read in onActivityResult for CROP_PICTURE. It is the only link between
	 * the crop request and its result.
	 */
	private Uri uritempFile;
	private static final int SCALE = 5;
	private TextView basicText;
	/**
	 * Static folder where setPicToView writes a.jpg, so each new avatar overwrites the same file.
	 */
	private static String path = "/sdcard/";
	private Bitmap bitmap;
	/**
	 * Full local path of the JPEG written by setPicToView. uploadFile2's worker thread reads it
	 * when building the PutObjectRequest.
	 */
	private String fileName;
	private String dir;
	private OSSClient oss;
	private String urlPost;
	/**
	 * accessKeyId and accessKeySecret are static, so each onCreate replaces them, for every
	 * instance, with the extras of that launch.
	 */
	private static String accessKeyId = "";
	private static String accessKeySecret = "";
	private static final String endpoint = "oss-cn-shenzhen.aliyuncs.com";
	private View rootView;
	private String name;
	private TextView textcode;
	private TextView basicvalue;
	private TextView authvalue;
	private TextView bankcardvalue;
	private AlertDialog dialog;
	private RoundImageView usericon;
	private LinearLayout xieyi;
	private String timestamp;
	private Date date;
	private SimpleDateFormat simpleDateFormat;
	/**
	 * Shared by two paths. The preview branch refills it with the current avatar URL, and
	 * setPicToView refills it with the local file path, so after either it holds exactly one
	 * entry.
	 */
	private List<String> url = new ArrayList<String>();
	private RelativeLayout ll_icon;
	private LinearLayout ll_sure;
	private ImageView come_sure;
	private TextView tvsure;
	private ImageView image;
	private TextView person_sure;
	private ImageView iv_person_sure;
	private LinearLayout ll_person_sure;
	private ImageView tv_person_right;
	private ImageView hetong_right;
	private TextView hetype;
	private TextView tv_xieyi;
	private ImageView tv_xieyi_right;

	private Window window;
	/**
	 * Read from the launch intent for initview. DataTask3 later replaces it with the server's type
	 * field.
	 */
	private String user_type;
	private String phone;
	private static final String MD5_KEY = "YOUR_MD5_KEY";
	/**
	 * Computed once at class load by passing MD5_KEY through MD5.encodeByMD5, and public so other
	 * classes can read it.
	 */
	public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
	private String type;
	private String upgrade;
	Handler m_mainHandler;

	/**
	 * Computes a digest of a fixed string joined with MD5_CODE and prints it to standard output.
	 * Nothing keeps the result.
	 */
	public meansFragment() {
		String md5 = MD5.encodeByMD5("getcity"+ MD5_CODE +""+"1469710728");
		System.out.println(md5);
	}

	/**
	 * 点击事件handler
	 */
	private View.OnClickListener itemClickHandler = new View.OnClickListener() {
		private long lastClickTime;

		@Override
		public void onClick(View v) {
			// One listener serves both the page rows and the dialog buttons, so the branch is
			// chosen by view id.
			switch (v.getId()) {
			case R.id.iv_head_back:
				finish();
				break;
			case R.id.ll_icon:
					showdailog();
				break;
			case R.id.ll_xieyi_sure:
				http("xieyi");
				break;
			case R.id.ll_ymw_sure:
				http("ymw");
				break;
			case R.id.phone:
				/**
				 * 动态权限申请
				 */
				if (hasPermission(Manifest.permission.CAMERA)) {
					// 调用照相机
					Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
					// 指定调用相机拍照后照片的储存路径
					intent1.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
					// CROP makes onActivityResult crop head.jpg. The file name here and
					// the one read there must match.
					startActivityForResult(intent1, CROP);
				} else {
					// Only the permission request is made here; no camera intent starts on this
					// tap.
					requestPermission(1, Manifest.permission.CAMERA);
				}
				// The dialog is cancelled whether or not the permission was already granted.
				dialog.cancel();
				break;
			case R.id.show:
				url.clear();
				// With no avatar URL yet, this branch does nothing and the dialog stays open.
				if (PublicResources.MAPURL != null) {
					url.add(PublicResources.MAPURL);
					Intent intent2 = new Intent(meansFragment.this, PreviewDelActivity.class);
					// url is an ArrayList, which is Serializable, so the list can travel as a
					// single extra; position 0 opens its one entry.
					intent2.putExtra("images", (Serializable) url);
					intent2.putExtra("position", 0);
					intent2.putExtra("come","shoux");
					startActivity(intent2);
					dialog.cancel();
				}
				break;
			case R.id.sele:
				/**
				 * 动态权限申请
				 */
				if (hasPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					// 调用系统的相册
					Intent intent3 = new Intent(Intent.ACTION_PICK, null);
					intent3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// The picked image's URI comes back in the result Intent and goes straight to
					// cropPhoto.
					startActivityForResult(intent3, CHOOSE_PICTURE);
				} else {
					requestPermission(1, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}
				dialog.cancel();
				break;
			case R.id.phone_cancer:
				dialog.cancel();

				break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_means);
		ImmersionBar.with(this).statusBarColor(R.color.white)
				.autoStatusBarDarkModeEnable(true, 0.2f)
				.init();
		// initview calls equals on user_type, so the launching intent must carry the user_type
		// extra.
		user_type = getIntent().getStringExtra("user_type");
		accessKeyId = getIntent().getStringExtra("accessKeyId");
		dir = getIntent().getStringExtra("dir");
		accessKeySecret = getIntent().getStringExtra("accessKeySecret");
		initview();
		// Created once and reused by showdailog, which replaces the window content each time the
		// dialog is shown.
		dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
		// uploadFile2 takes its client from PublicResources.oss, so RequestSender.check_Img2 is
		// called here whenever that shared client is still null.
		if (PublicResources.oss == null) RequestSender.check_Img2(this);
		// 进入获取用户信息接口
		DataTask3();
	}

	private String paths = null;
	private File localDir = null;
	
	private void initview() {

		// 自定义标题
		View inHead = findViewById(R.id.in_project_head);

		LinearLayout ll_home = inHead.findViewById(R.id.ll_home);
		LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
		// setMargins takes pixels, so PublicResources.TOPH acts as a pixel offset of the header
		// from the top.
		llParams.setMargins(0, PublicResources.TOPH, 0, 0);

		LinearLayout iv_head_back = inHead.findViewById(R.id.iv_head_back);
		iv_head_back.setOnClickListener(itemClickHandler);
		
		TextView tv_head_title = inHead.findViewById(R.id.tv_head_title);
		tv_head_title.setText("我的资料");
		PAGENAME = tv_head_title.getText().toString();

		// 基本信息
		basic = findViewById(R.id.basic_info);
		authentication = findViewById(R.id.authentication_info);
		basicText = basic.findViewById(R.id.tv_item_text);
		// The label depends on the launch user_type. The matching value text stays empty until
		// DataTask3 fills it from the server data.
		if (user_type.equals("PERSON")) {
			basicText.setText("姓名");
		} else {
			basicText.setText("企业名称");
		}

		// tv_item_text的value
		basicvalue = basic.findViewById(R.id.tv_code_text);
		basic.setOnClickListener(itemClickHandler);
		basicvalue.setText("");

		ImageView iv_basic_go = basic.findViewById(R.id.iv_item_go);
		iv_basic_go.setVisibility(View.GONE);

		// 我的银行卡
		bankcard = findViewById(R.id.bankcard_info);
		TextView bankcardText = bankcard.findViewById(R.id.tv_item_text);
		bankcardText.setText("我的银行卡");

		bankcardvalue = bankcard.findViewById(R.id.tv_code_text);
		bankcardvalue.setText("");
		bankcard.setOnClickListener(itemClickHandler);

		TextView authText = authentication.findViewById(R.id.tv_item_text);
		authText.setText("手机号码");
		authvalue = authentication.findViewById(R.id.tv_code_text);
		authvalue.setText("");
		ImageView iv_basic_go2 = authentication.findViewById(R.id.iv_item_go);
		iv_basic_go2.setVisibility(View.GONE);
		authentication.setOnClickListener( itemClickHandler);

		// 图片顶部
		usericon = findViewById(R.id.iv_account_info);
		ll_icon = findViewById(R.id.ll_icon);
		ll_icon.setOnClickListener(itemClickHandler);
		ll_sure = findViewById(R.id.com_sure);
		come_sure = findViewById(R.id.message_sure);
		tvsure = findViewById(R.id.tv_code_sure);
		person_sure = findViewById(R.id.tv_person_sure);
		iv_person_sure = findViewById(R.id.iv_person_sure);
		ll_person_sure = findViewById(R.id.person_sure);
		ll_person_sure.setOnClickListener(itemClickHandler);
		tv_person_right = findViewById(R.id.tv_person_right);
		ll_sure.setOnClickListener(itemClickHandler);

		xieyi = findViewById(R.id.ll_xieyi_sure);
		tv_xieyi = findViewById(R.id.tv_xieyi_sure);
		xieyi.setOnClickListener(itemClickHandler);
		tv_xieyi_right = findViewById(R.id.tv_xieyi_right);
		xieyi.setOnClickListener(itemClickHandler);
		// 合同
		hetong = findViewById(R.id.ll_hetong_sure);
		hetong.setOnClickListener(itemClickHandler);
		hetype = findViewById(R.id.tv_hetype);
		hetong_right = findViewById(R.id.tv_hetong_right);
		LinearLayout ll_ymw_sure = findViewById(R.id.ll_ymw_sure);
		ll_ymw_sure.setOnClickListener(itemClickHandler);

	}
	
	/**
	 * 网络请求
	 */
	private void DataTask3() {
		// This dialog is dismissed in getbank's callbacks or in failed below.
		showLoadingDialog();
		String urls = "https://api.shopapp.example/v6/user/getUserCenter";

		Map<String, String> param = new HashMap<>();
		NetVisitor.getInstance2(param, meansFragment.this, getApplication(), urls, "USERINFO", new NetVisitor.MyNetCall2() {

			@Override
			public void success(JsonObject result) throws IOException {
				if (result != null) {
					// JsonElement.toString gives JSON text, so this matches a numeric code 1 but
					// not a string "1", which would come out with quotes. The other requests
					// compare with getAsString instead.
					if (result.get("code").toString().equals("1")) {
						if (result.get("data").isJsonNull()){
							return;
						}
						// The loading dialog shown at the start of DataTask3 is dismissed by
						// getbank's callbacks, not by this one.
						getbank();
						// Each nested object is parsed again from its JSON text through
						// RequestSender.decodeJsonStr.
						JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
						JsonObject auth_info = RequestSender.decodeJsonStr(data.get("auth_info").toString());
						JsonObject bank_info = RequestSender.decodeJsonStr(data.get("bank_info").toString());
						JsonObject user_info = RequestSender.decodeJsonStr(data.get("user_info").toString());
						// From here on, user_type holds the server's type. PERSON picks realname;
						// any other value picks company_name.
						user_type = RequestSender.getField(data, "type");
						if (user_type.equals("PERSON")) {
							basicvalue.setText(RequestSender.getField(auth_info,"realname"));
						} else {
							basicvalue.setText(RequestSender.getField(auth_info,"company_name"));
						}
						authvalue.setText(RequestSender.getField(user_info,"mobilePhone"));
						// Stored globally, so the preview branch of the click handler opens this
						// URL.
						PublicResources.MAPURL = RequestSender.getField(user_info, "store_log_url");
						// Image loading is skipped once the activity is finishing, since this
						// callback can arrive after the page is closed.
						if (!isFinishing()){
							DownImage.displayRoundImage4(PublicResources.MAPURL, usericon, meansFragment.this, 0, R.drawable.my_head_buy);
						}

						// Only contract_status "0" leaves the signing row tappable. Any other
						// value marks it "已签约" and hides its arrow.
						if(RequestSender.getField(bank_info,"contract_status").equals("0")){
							xieyi.setClickable(true);
							tv_xieyi.setText("去签约");
						}else{
							xieyi.setClickable(false);
							tv_xieyi.setText("已签约");
							tv_xieyi_right.setVisibility(View.GONE);
						}

					}
				}
			}

			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
			}
		});
	}
    @Override
    public void onResume() {
    	super.onResume();
    }

	/**
	 * 弹出底部框
	 */
	protected void showdailog() {
		// show() must come before setContentView. AlertDialog installs its own layout when first
		// shown, so content set earlier would be replaced.
		dialog.show();
		dialog.setCancelable(false);
		window = dialog.getWindow();
		// 设置布局
		window.setContentView(R.layout.activity_phone);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置显示动画
		window.setWindowAnimations(R.style.AnimBottom);
		// 设置显示位置
		window.setGravity(Gravity.BOTTOM);
		// The buttons live in the newly set content, so their listeners are attached again on
		// every show.
		TextView phone = window.findViewById(R.id.phone);
		phone.setOnClickListener(itemClickHandler);
		TextView phone_cancer = window.findViewById(R.id.phone_cancer);
		phone_cancer.setOnClickListener(itemClickHandler);
		TextView sele = window.findViewById(R.id.sele);
		sele.setOnClickListener(itemClickHandler);
		TextView show = window.findViewById(R.id.show);
		show.setOnClickListener(itemClickHandler);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Bitmap picdata) {
		/* 检测sd卡是否存在 */
		String sdppState = android.os.Environment.getExternalStorageState();
		// Without mounted external storage, the cropped bitmap is dropped and nothing is uploaded.
		if (!sdppState.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return;
		}
		/**
		 * 动态权限申请
		 */
		if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			FileOutputStream outStream = null;
			// 头像保存在本地
		new File(path).mkdirs();
		// With path "/sdcard/" this gives "/sdcard/a.jpg".
		fileName = path + "a.jpg";
		url.clear();
		// url now holds the local file path instead of the avatar URL that the preview branch puts
		// there.
		url.add(fileName);
		try {
			outStream = new FileOutputStream(fileName);
			// Encodes the cropped bitmap as a quality 50 JPEG into the open file stream.
			picdata.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
			// 上传图片
			uploadFile2();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outStream != null) {
					outStream.flush();
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	} else {
		// Request code 3 marks this storage request, while the camera and gallery requests use 1.
		requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);}

	}

	/**
	 * 签约电子协议和协议状态
	 * 
	 */
	protected void http(String xieyi) {
		// Any argument other than "xieyi" selects the second endpoint; the click handler passes
		// "ymw" for it.
		if (xieyi.equals("xieyi")) {
			urlPost = "https://api.shopapp.example/v1/bank/signcontract";
		} else {
			urlPost = "https://api.shopapp.example/v1/agency/viewAgencySign";
		}
		showLoadingDialog();
		Map<String, String> param = new HashMap<String, String>();
		NetVisitor.getInstance2(param, this,getApplication(), urlPost, "SIGNCONTRACT",
				new NetVisitor.MyNetCall2() {

					@Override
					public void success(JsonObject result) throws IOException {
						dismissLoadingDialog();
						if (result == null) {
							return;
						}
						// getAsString accepts both the string "1" and the number 1.
						if (result.get("code").getAsString().equals("1")) {
							if (result.get("data").isJsonNull()) {
								return;
							}

							JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
							// requrl is copied only when it is present and not a JSON object.
							// Otherwise the static keeps whatever URL an earlier call left there.
							if (data.has("requrl") && !data.get("requrl").isJsonObject()) {
								if (xieyi.equals("xieyi")) {
									MoreMoreWebViewFragment.URL = data.get("requrl").getAsString();
								} else {
									MoreMoreWebViewFragment.URL = data.get("requrl").getAsString();
								}
							}

							// data.get("data") + "" turns an absent field into the text null
							// before it reaches decodeRespAsBundle.
							MoreMoreWebViewFragment.postData = RequestSender
									.decodeRespAsBundle(data.get("data") + "");

							// The target URL, post data and source tag travel through
							// MoreMoreWebViewFragment statics rather than Intent extras, so they
							// are all set before startActivity.
							MoreMoreWebViewFragment.comefrome = "Signcontract";
							Intent intent = new Intent(meansFragment.this, MoreMoreActivity.class);

							startActivity(intent);
						}
					}
					@Override
					public void failed(IOException e) {
						dismissLoadingDialog();
					}
				});
		
	}

	public void cropPhoto(Uri uri) {
		// Uses the system crop action to produce a 1:1 image of 350 by 350 pixels, written to
		// small.jpg.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 350);
		intent.putExtra("outputY", 350);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection

		// Kept in a field because onActivityResult (CROP_PICTURE) reads the crop result from this file,
		// not from the returned Intent.
		uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/small.jpg");

		// uritempFile为Uri类变量，实例化uritempFile
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
		startActivityForResult(intent, CROP_PICTURE);
	}

	// 处理拍照、裁剪返回的数据
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CHOOSE_PICTURE:
			if (resultCode == RESULT_OK) {
				// On RESULT_OK this branch needs a non-null data Intent, because the picked
				// image's URI is read from it.
				cropPhoto(data.getData());
			}
			break;

		case CROP:
			// A cancelled capture leaves head.jpg uncropped.
			if (resultCode == RESULT_OK) {
				// 调用系统的裁剪功能
				cropPhoto(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/head.jpg")));
			}
			break;

		case CROP_PICTURE:
			// 读取裁剪后的图片
			try {
				if (resultCode == RESULT_OK) {
					Bitmap pic;
					// try-with-resources closes the stream before setPicToView starts writing and
					// uploading.
					try (InputStream in = getContentResolver().openInputStream(uritempFile)) {
						pic = BitmapFactory.decodeStream(in);
					}
					setPicToView(pic);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			break;
		}
		// Called after the switch, so BaseActivity2 also receives every result, including the ones
		// handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 按比例压缩方法
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap comp(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Sizes are whole KB. 1,048,576 bytes gives 1024 and is kept, while 1,049,600 bytes gives
		// 1025 and is re-encoded at quality 50.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 100f;// 这里设置高度为100f
		float ww = 100f;// 这里设置宽度为100f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// For example, 1080 by 720 takes the width branch, giving be = (int)(1080/100) = 10. 720
		// by 1080 takes the height branch with the same 10. A square image matches neither branch
		// and keeps 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.decodeStream(isBm, null, newOpts);
		// 对原图进行质量压缩
		return compressImage(image);
	}

	/**
	 * 质量压缩
	 * 
	 * @param image
	 * @return
	 */
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Sizes are whole KB, so the loop stops once the data is at most 103,423 bytes. The first
		// pass re-encodes at 100 again, then at 90, 80 and so on. For example, 250 KB at quality
		// 100 that drops to 95 KB at 90 takes two passes.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			// 这里压缩options%，把压缩后的数据存放到baos中
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// Decoding the bytes back gives a bitmap that carries the JPEG loss, at the same pixel
		// size as image.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	
	private void uploadFile2() {

		// The object key is the credentials' dir plus milliseconds. For example, dir "head/" and
		// 1700000000000 give "head/1700000000000.jpg".
		timestamp = System.currentTimeMillis() + "";
		date = new Date();
		simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		simpleDateFormat.format(date);
		// The prefix comes from PublicResources.dir, not from the dir extra read in onCreate.
		uploadObject = PublicResources.dir + timestamp + ".jpg";
		oss = PublicResources.oss;

		// The request is built and sent off the main thread. The callbacks reach the views only
		// through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				PutObjectRequest put = new PutObjectRequest(RequestSender.BUCKET, uploadObject, fileName);
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
					@Override
					public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
						Log.d("update", "currentSize: " + currentSize + " totalSize: " + totalSize);
						// Every progress event with bytes sent posts showLoadingDialog, so the
						// dialog appears once data starts moving.
						if (currentSize > 0) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showLoadingDialog();
								}
							});

						}
					}
				});

				oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						Log.d("update", "哈哈UploadSuccess");
						Log.d("itcast", "来源" + type);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
							}
						});
						// PublicResources.UPLOADSUCCESS records the outcome: true here, false in
						// onFailure.
						PublicResources.UPLOADSUCCESS = true;
						// Sends only the object key. The full URL is built with
						// RequestSender.ADDRESS once the server accepts it.
						DataTask(  uploadObject);

						Log.i("update", RequestSender.ADDRESS+uploadObject);

						Log.d("update", "哈哈2 " + result.getETag());
						Log.d("update", "哈哈3 " + result.getRequestId());

					}

					@Override
					public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
						// 请求异常
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissLoadingDialog();
							}
						});
						PublicResources.UPLOADSUCCESS = false;
						if (clientExcepion != null) {
							// 客户端异常，如网络异常等
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							// 服务端异常
							Log.e("update", serviceException.getErrorCode());
							Log.e("update", serviceException.getRequestId());
							Log.e("update", serviceException.getHostId());
							Log.e("update", serviceException.getRawMessage());
						}
					}

				});
			}
		}).start();
	}
	
	
	
	/**
	 * 把上传后的图片地址提交给服务器
	 */
	
	private void DataTask(String img) {
		String urll = "https://api.shopapp.example/v1/general/changheadimg";

		Map<String, String> param = new HashMap<>();
		// head_img carries only the object key. RequestSender.ADDRESS is prefixed only when the
		// URL is displayed and stored below.
		param.put("head_img",img);

		NetVisitor.getInstance2(param, meansFragment.this, getApplication(), urll, "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {
			public void success(JsonObject result) throws IOException {

				if (result != null) {
					if (result.get("code").getAsString().equals("1") ) {
						if (!isFinishing()){
							DownImage.displayRoundImage4(RequestSender.ADDRESS+img, usericon, meansFragment.this, 0, R.drawable.my_head_buy);
						}
						// MAPURL changes only after the server accepts the key, so the preview
						// branch then opens the uploaded image.
						PublicResources.MAPURL = RequestSender.ADDRESS + img;
						PublicResources.MYISREFRESH = true;
					}
				}
			}

			@Override
			public void failed(IOException e) {
				dismissLoadingDialog();
			}
		});

	}
	/**
	 * 查询用户银行卡是否绑定
	 */
	private void getbank() {
		Map<String, String> par = new HashMap<>();

		// t gets the current milliseconds, a new value on each call.
		par.put("t",System.currentTimeMillis()+"");
		NetVisitor.getInstance2(par, this,getApplication(), "https://api.shopapp.example/v1/bank/getcard", "BANK",	new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject result) throws IOException {
						// Dismisses the loading dialog that DataTask3 showed, before the result is
						// checked.
						dismissLoadingDialog();
						if (result.get("code").getAsString().equals("1") ) {
							if (result.get("data").isJsonNull()){
								return;
							}
							JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
							// A total below 1, including 0, shows "去绑定"; any positive total shows
							// "已绑定".
							if (data.get("total").getAsInt() < 1){
								bankcardvalue.setText("去绑定");
							}else {
								bankcardvalue.setText("已绑定");
							}
						}
					}

					@Override
					public void failed(IOException e) {
						dismissLoadingDialog();
					}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (!isDestroyed()) {
			Glide.with(getApplicationContext()).pauseRequests();
		}
	}



}
