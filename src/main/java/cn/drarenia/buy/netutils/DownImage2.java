/*
 * Performs DownImage's background fetch with its own static loader and soft-reference map:
 * doInBackground takes the bitmap for the URL from the memory cache or downloads, decodes and
 * caches it, keeping it in a field, and onPostExecute leaves the UI untouched.
 */
package cn.drarenia.buy.netutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.drarenia.buy.global.GlobalApplication;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class DownImage2 extends AsyncTask<String, Integer, Void> {
	private ImageView imageView;
	private String url;
	public static final Executor THREAD_POOL_EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;
	private Bitmap bitmap = null;
	private static Map<String, SoftReference<Bitmap>> sImageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Activity mian;
	/**
	 * Separate from DownImage's loader, so the two classes never share memory-cached bitmaps.
	 */
	private static LoaderImpl loader = new LoaderImpl(sImageCache);
	private static int mCircleRadius;// 设定圆形半径

	static {
		loader.setCache2File(true);
		loader.setCachedDir(GlobalApplication.getContext().getCacheDir().getAbsolutePath());
	}

	public DownImage2(ImageView imageView, String url, Activity main) {
		this.imageView = imageView;
		this.url = url;
		this.mian = main;
	}

	public DownImage2(String url) {
		this.url = url;
	}


	/**
	 * The URL comes from execute's argument; exceptions are printed and leave bitmap null.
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
	 * Empty, so running a task only warms the cache.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Void result) {
	}

}
