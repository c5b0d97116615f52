/*
 * Loads network images into views and saves bitmaps to the gallery. As an AsyncTask, an instance
 * reads its URL from execute's argument, takes the bitmap from the loader's memory cache or
 * downloads, decodes and caches it, then onPostExecute sets it as a rounded background. The static
 * display methods use Glide, or Volley's NetworkImageView, and differ in placeholder, crop, disk
 * caching and rounding; several write the shared mCircleRadius, which Glide targets read when a
 * bitmap arrives. getPic downloads with OkHttp, and saveImageToGallery writes a JPEG and registers
 * it with MediaStore.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import cn.drarenia.buy.R;
import cn.drarenia.buy.global.GlobalApplication;
import cn.drarenia.buy.view.LruImageCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownImage extends AsyncTask<String, Integer, Void> {
	private ImageView imageView;
	private String url;
	/**
	 * Re-exposes AsyncTask's pool so callers can run downloads in parallel with executeOnExecutor
	 * instead of the serial default.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
	/**
	 * Written on the worker thread, read in onPostExecute after AsyncTask hands over; stays null
	 * if the download or decode throws.
	 */
	private Bitmap bitmap = null;
	private static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Activity mian;
	private static LoaderImpl loader = new LoaderImpl(sImageCache);
	private static int mCircleRadius;// 设定圆形半径
	private static RequestQueue sQueue;

	static {
		// Runs once at class load, so GlobalApplication's context must exist before DownImage is
		// first used; turns on the loader's file caching with the app cache directory as its
		// folder.
		loader.setCache2File(true);
		loader.setCachedDir(GlobalApplication.getContext().getCacheDir().getAbsolutePath());
	}

	/**
	 * Only this constructor sets imageView and mian, which onPostExecute needs whenever bitmap is
	 * non-null.
	 */
	public DownImage(ImageView imageView, String url, Activity main) {
		this.imageView = imageView;
		this.url = url;
		this.mian = main;
	}

	public DownImage(String url) {
		this.url = url;
	}


	/**
	 * The URL comes from params[0], not the url field. A cache hit skips the network; any
	 * exception, such as a malformed URL or I/O failure, is only printed.
	 */
	@Override
	protected Void doInBackground(String... params) {
		String url = params[0];
		InputStream is = null;
		try{
			Bitmap cache = loader.getBitmapFromMemory(url);
			if(cache != null){
				bitmap = cache;
			}else{
				URL my_url = new URL(url);
				is = my_url.openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				loader.cacheBitmapUrl(url, true, bitmap);
				Drawable drawable = new BitmapDrawable(bitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		return null;
	}

	/**
	 * Runs on the UI thread after doInBackground; nothing happens when bitmap is null.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Void result) {

		// 将图片显示到界面上
		if (bitmap != null) {
			RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(mian.getResources(),
					bitmap);
			// Radius is 100 pixels at any density, so a 200 by 200 bitmap becomes a full circle.
			roundDrawable.setCornerRadius(100);
			roundDrawable.setAntiAlias(true);
			// mutate gives the background its own state, so setting alpha to 0 does not reach
			// drawables that share it.
			imageView.setBackground(roundDrawable);

			// 背景设为完全透明
			imageView.getBackground().mutate().setAlpha(0);
		}

	}
	public static void displayRoundImage(final String url,
										 final ImageView imageView, final Activity mian) {
		// Skips the load when the Activity is finishing, since Glide rejects requests for a
		// destroyed Activity.
		if (!(mian.isFinishing())) {
			Context context = imageView.getContext();
			RequestOptions options = new RequestOptions()
					.placeholder(R.drawable.my_head_buy)
					.error(R.drawable.my_head_buy)
					.centerCrop();
			Glide.with(context).load(url).apply(options).into(imageView);
		}
	}

	
	public static void displayRoundImage6(final String url,
			final ImageView imageView, final Context mian, final int CircleRadius) {
		DisplayMetrics dm = mian.getResources().getDisplayMetrics();
		// Radius is fixed at 3 scaled pixels: 3 × 2.75 = 8.25, truncated to 8.
		mCircleRadius = (int) (3 * dm.scaledDensity);
		Context context = imageView.getContext();
		try {
			// setResource reads the static mCircleRadius on arrival, so a later call that writes
			// it changes the radius used; failures are swallowed by the empty catch.
			Glide.with(context).asBitmap().load(url).centerCrop()
					.into(new BitmapImageViewTarget(imageView) {
						@Override
						protected void setResource(Bitmap resource) {
							// 创建圆形头像
							RoundedBitmapDrawable circle_drawable = RoundedBitmapDrawableFactory.create(
									context.getResources(), resource);
							circle_drawable.setCircular(true);
							circle_drawable.setCornerRadius(mCircleRadius);// 设置圆角
							imageView.setImageDrawable(circle_drawable);
						}
					});
		} catch (Exception e) {
		}
	}
	public static void displayRoundImage2(final String url,
										  final ImageView imageView, final Context mian, final int CircleRadius) {
		DisplayMetrics dm = mian.getResources().getDisplayMetrics();
		// Converts scaled pixels to pixels, e.g. 10 with scaledDensity 3.0 gives 30.
		mCircleRadius = (int) (CircleRadius * dm.scaledDensity);
		try {
			// With disk caching off, loads missing from Glide's memory cache go back to the
			// network; backg2 shows while loading and on failure.
			Glide.with(mian).asBitmap().load(url).centerCrop().placeholder(R.drawable.backg2)
					.error(R.drawable.backg2).diskCacheStrategy(DiskCacheStrategy.NONE).into(new BitmapImageViewTarget(imageView) {
				@Override
				protected void setResource(Bitmap resource) {
					// 创建圆形头像
					RoundedBitmapDrawable circle_drawable = RoundedBitmapDrawableFactory.create(
							mian.getResources(), resource);
					circle_drawable.setCircular(true);
					circle_drawable.setCornerRadius(mCircleRadius);// 设置圆角
					imageView.setImageDrawable(circle_drawable);
				}
			});
		} catch (Exception e) {
		}

	}

	public static void displayRoundImage22(final String url,
										  final ImageView imageView, final Context mian, final int CircleRadius,int backgroud) {
		try {
			// The radius is used as given in pixels, without density scaling, and the failure
			// image comes from the caller.
			Glide.with(mian).asBitmap().load(url).error(backgroud).placeholder(R.drawable.backg2) .diskCacheStrategy(DiskCacheStrategy.NONE).into(new BitmapImageViewTarget(imageView) {
				@Override
				protected void setResource(Bitmap resource) {
					// 创建圆形头像
					RoundedBitmapDrawable circle_drawable = RoundedBitmapDrawableFactory.create(
							mian.getResources(), resource);
					circle_drawable.setCircular(true);
					circle_drawable.setCornerRadius(CircleRadius);// 设置圆角
					imageView.setImageDrawable(circle_drawable);
				}
			});
		} catch (Exception e) {
		}

	}


	/**
	 * Shares one Volley queue across calls; the image is not rounded, and the cache is the
	 * shared LruImageCache.
	 */
	public static void displayRoundImage3(final String url,
			final NetworkImageView imageView, final Activity mian,final int radius) {
		// Created once from the application context, so the queue does not hold the first
		// Activity, then reused.
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(mian.getApplicationContext());
		}
		RequestQueue mQueue= sQueue;
		LruImageCache mImageCache = LruImageCache.instance();
		// A new ImageLoader per call, but sharing the queue and the LruImageCache instance.
		com.android.volley.toolbox.ImageLoader mImageLoader = new com.android.volley.toolbox.ImageLoader(
				mQueue,mImageCache);
		imageView.setDefaultImageResId(R.drawable.backg);
		imageView.setErrorImageResId(R.drawable.backg);
		imageView.setImageUrl(url, mImageLoader);
	
	}
	/**
	 * circleCrop rounds the image inside Glide; the computed radius only updates the shared
	 * static.
	 */
	public static void displayRoundImage4(final String url,
			final ImageView imageView, final Context mian, final int CircleRadius,int placeholder) {
		DisplayMetrics dm = mian.getResources().getDisplayMetrics();
		mCircleRadius = (int) (CircleRadius * dm.scaledDensity);
		Context context = imageView.getContext();
		try {
			RequestOptions options = new RequestOptions()
					.placeholder(placeholder)
					.error(placeholder)
					.circleCrop();
			Glide.with(mian).load(url).apply(options).into(imageView);
		} catch (Exception e) {
		}
	}

	public static void displayRoundImage44(final String url,
										  final ImageView imageView, final Context mian, final int CircleRadius,int placeholder) {
		DisplayMetrics dm = mian.getResources().getDisplayMetrics();
		mCircleRadius = (int) (CircleRadius * dm.scaledDensity);
		Context context = imageView.getContext();
		try {
			RequestOptions options = new RequestOptions()
					.placeholder(placeholder)
					.error(placeholder);
			Glide.with(mian).load(url).apply(options).into(imageView);
		} catch (Exception e) {
		}
	}


	public static void displayRoundImage5(final String url,
			final ImageView imageView, final Context mian, final int CircleRadius,int placeholder) {
		DisplayMetrics dm = mian.getResources().getDisplayMetrics();
		mCircleRadius = (int) (CircleRadius * dm.scaledDensity);
		Context context = imageView.getContext();
		try {
			RequestOptions options = new RequestOptions()
					.placeholder(placeholder)
					.error(placeholder)
					.centerCrop();
			Glide.with(mian).load(url).apply(options).into(imageView);
		} catch (Exception e) {
		}
	}

	/**
	 * Each call starts its own thread; try-with-resources closes the response. The decoded bitmap,
	 * null if the body is not an image, goes to SpUtils.put under name; on IOException nothing is
	 * stored.
	 */
	public static void getPic(final String url, final String name, final Activity main) {
		new Thread(){
			@Override
			public void run() {
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(url)
						.build();
				try (Response response = client.newCall(request).execute()) {
					Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
					SpUtils.put(main,name,bitmap);
				} catch (IOException e){
					e.printStackTrace();
				}
			}
		}.start();
	}

	public static void saveImageToGallery(Context context, Bitmap bmp) {

		// mkdir creates only the last folder level.
		File appDir = new File(PictureUtil.checkDirPath(context.getExternalFilesDir(Environment
				.DIRECTORY_PICTURES).getPath()) + File.separator + "dearxy");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Named by current milliseconds, so two saves within one millisecond write the same file.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			UIUtils.showToast("保存到相册失败！");
			e.printStackTrace();
		} catch (IOException e) {
			UIUtils.showToast("保存到相册失败！");
			e.printStackTrace();
		}finally {
			// Also recycles bmp, so callers must not use the bitmap afterwards; if the stream
			// never opened, it is not recycled.
			if (null != fos){
				try {
					fos.close();
					bmp.recycle();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 其次把文件插入到系统图库
		try {
			// Runs after the write block however that ended.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
			UIUtils.showToast("已保存到手机相册！");
		} catch (FileNotFoundException e) {
			UIUtils.showToast("保存到相册失败！");
			e.printStackTrace();
		}
	}


}
