/*
 * Holds process-wide state for the app: the constructor and onCreate fill static fields (context,
 * package manager, screen size, main thread id, a Handler) that the static getters read later, so
 * those getters see null or zero if called before onCreate runs. onCreate also starts a background
 * thread that copies every row of the "user" table from the database returned by
 * publicData.getarea into PublicResources.AREA and then empties that table. Activities passed to
 * addActivity are kept in a static list that exit finishes before ending the process. The other
 * helpers cache system services on first use, manage a single partial wake lock, report storage,
 * version and density information, and clear image caches under memory pressure.
 */
package cn.drarenia.buy.global;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.drarenia.buy.bean.AreaBean;
import cn.drarenia.buy.netutils.PublicResources;
import cn.drarenia.buy.netutils.publicData;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.google.gson.Gson;
import com.moor.imkf.utils.YKFUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class GlobalApplication extends Application {
    /**
     * Every screen helper below overwrites both W and H from the given context's DisplayMetrics,
     * so they hold whatever the most recent call read.
     */
    public static int W, H;
    public static final String SCREEN_SIZE_M = "m";
    public static final String SCREEN_SIZE_H = "h";
    public static final String SCREEN_SIZE_XH = "xh";
    /**
     * Only accessToken starts as an empty string; TOKEN starts as null.
     */
    public static String TOKEN, accessToken = "";
    public static GlobalApplication app;
    private static IWXAPI api; //微信登陆授权
    private static Context context;
    private static int mainId;
    public static String coockie;
    private static Handler handler;
    private static PackageManager sPackageManager;
    private static String sPackageName;
    private static AudioManager sAudioManager;
    private static ConnectivityManager sConnectivityManager;
    private static KeyguardManager sKeyguardManager;
    private static LocationManager sLocationManager;
    private static PowerManager sPowerManager;
    private static PowerManager.WakeLock sPowerManagerLock;
    private static SensorManager sSensorManager;
    /**
     * Set by the constructor; instance below is only filled from it lazily by getInstance.
     */
    private static GlobalApplication sInstance;
    private static int sSdkVersion;
    private static int sVersionCode;
    private static GlobalApplication instance;
    //应用是否更新下载中
    private boolean isDownload;
    /**
     * 添加到容器中
     */
    private static List<Activity> mList = new LinkedList<Activity>();
    private static final String TAG = GlobalApplication.class.getSimpleName();
    /**
     * Filled by MyRunnable on the background thread and then appended to PublicResources.AREA.
     */
    private List<AreaBean> areaList2 = new ArrayList<AreaBean>();
    /**
     * Holds the handle MyRunnable opens; run closes it again before returning.
     */
    private SQLiteDatabase db;

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    /**
     * Returns the instance set by the constructor. It is the same object that onCreate stores in
     * app.
     */
    public static synchronized GlobalApplication getInstance() {
        // The method is synchronized, so the copy from sInstance happens at most once; it returns
        // null only if no GlobalApplication has been constructed yet.
        if (null == instance) {
            instance = sInstance;
        }
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static int getMainId() {
        return mainId;
    }

    /**
     * Appends with no duplicate check; nothing here removes an entry except exit.
     */
    public void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * 退出销毁所有的Activity
     */
    public static void exit() {
        try {
            // Removing index i shifts the next activity into slot i, so i-- makes the loop look at
            // that slot again; with three activities, index 0 is processed three times. Null
            // entries are skipped and stay in the list.
            for (int i = 0; i < mList.size(); i++) {
                if (null != mList.get(i)) {
                    mList.get(i).finish();
                    mList.remove(i);
                    i--;
                }
            }
            // System.exit in the finally block still runs if finishing an activity threw before
            // this point.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Any exception from the image pipeline is swallowed so the method still reaches
        // System.gc.
        try {
            //清理使用一次就不再使用的资源
            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        } catch (Exception e) {
        }
        System.gc();
    }

    public GlobalApplication() {
        // The constructor runs before onCreate, so sInstance is already set when onCreate asks it
        // for the package manager and name.
        sInstance = this;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onTerminate() {
        Log.i(TAG, "onTerminate");
        super.onTerminate();


        // exit finishes every registered activity and then ends the process.
        exit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isDownload = false;
        context = getApplicationContext();
        sPackageManager = sInstance.getPackageManager();
        sPackageName = sInstance.getPackageName();

        YKFUtils.init(this);
        app = this;
        getScreen(this);
        context = getApplicationContext();
        // onCreate runs on the main thread, so this records that thread's id for getMainId.
        mainId = android.os.Process.myTid();
        // A Handler built with no Looper binds to the current thread's looper, so work posted
        // through getHandler runs on the main thread.
        handler = new Handler();
        // Area loading runs off the main thread; PublicResources.AREA gains its entries only when
        // run finishes, so code reading it early in startup can find it without them.
        new Thread(new MyRunnable()).start();
        // On API 24 and later this installs a VmPolicy built with no detections, replacing
        // whatever VM policy was set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

    }

    /**
     * Inner class, so run writes straight into the outer instance's db and areaList2.
     */
    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            db = publicData.getarea(context);
            // Reading and deleting share one transaction: if either throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back and the rows stay,
            // and nothing is appended to AREA because the exception ends run.
            db.beginTransaction();
            try {
            Cursor cursor = db.rawQuery("select * from user", null);
            try {
            //判断游标是否为空
            if (cursor.moveToFirst()) {
                //遍历游标
                do {
                    AreaBean user = new AreaBean();
                    // The columns name, id and pid are each read as strings into a new AreaBean.
                    user.setName(cursor.getString(cursor.getColumnIndex("name")));
                    user.setId(cursor.getString(cursor.getColumnIndex("id")));
                    user.setPid(cursor.getString(cursor.getColumnIndex("pid")));
                    areaList2.add(user);
                } while (cursor.moveToNext());


            }
            } finally {
                cursor.close();
            }
            db.execSQL("DELETE FROM user");
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
                db.close();
            }

            // addAll appends rather than replaces, so any entries already in AREA remain ahead of
            // these.
            PublicResources.AREA.addAll(areaList2);

        }
    }

    /**
     * 设置最大宽高比例
     */
    public void setMaxAspect(String maxRatio){
        // If the lookup throws, applicationInfo stays null and the check below turns that into an
        // IllegalArgumentException.
        ApplicationInfo applicationInfo  = null;
        try {
             applicationInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null){
            throw new IllegalArgumentException(" get application info = null ");
        }
        // Stores the ratio string under the "android.max_aspect" key of the meta-data bundle
        // returned by the lookup.
        applicationInfo.metaData.putString("android.max_aspect",maxRatio);
    }


    /**
     * Each call creates a new IWXAPI, replaces the cached api and registers one more receiver that
     * re-registers the app whenever the refresh broadcast arrives. context must already be set by
     * onCreate, or the first call on it throws NullPointerException.
     */
    public static IWXAPI registWX() {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        //将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WX_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        return api;

    }

    /**
     * Writes the display height and width of the given context into the static H and W.
     */
    public void getScreen(Context context) {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        H = dm.heightPixels;
        W = dm.widthPixels;
    }

    /**
     * Returns the height but also refreshes W as a side effect.
     */
    public static int getScreenH(Context context) {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        H = dm.heightPixels;
        W = dm.widthPixels;
        return H;
    }

    public static int getScreenw(Context context) {
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        H = dm.heightPixels;
        W = dm.widthPixels;
        return W;
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount gives false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * 获取SD卡的剩余空间
     *
     * @return
     */
    public static long getSDFreeSize() {
        // 取得SD卡文件路径
        File path = Environment.getExternalStorageDirectory();
        // Result is whole megabytes, truncated by two integer divisions: 5000 free blocks of 4096
        // bytes give 20,480,000 bytes, then 20000 KB, then 19 MB.
        StatFs sf = new StatFs(path.getPath());
        // 获取单个数据块的大小(Byte)
        long blockSize = sf.getBlockSize();
        // 空闲的数据块的数量
        long freeBlocks = sf.getAvailableBlocks();
        // 返回SD卡空闲大小
        return freeBlocks * blockSize / 1024 / 1024; // 单位MB
    }


    public static int getSDKVersion() {
        // Zero means not cached yet.
        if (sSdkVersion == 0) {
            sSdkVersion = Build.VERSION.SDK_INT;
        }
        return sSdkVersion;
    }

    public static int getVersionCode() {
        // Zero also marks a failed or too-early lookup (sPackageManager is null before onCreate),
        // so the next call tries again.
        if (sVersionCode == 0 && sPackageManager != null) {
            try {
                sVersionCode = sPackageManager.getPackageInfo(sPackageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return sVersionCode;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("itcast", level + "onTrimMemory");
        Log.i("onpages", level + "onTrimMemory  " + new Gson().toJson(PublicResources.actlist));
        // Only levels at or above TRIM_MEMORY_MODERATE clear both the memory and disk image
        // caches; lower levels just log.
        if (level >= TRIM_MEMORY_MODERATE) {
            try {
                ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches(); //清理使用一次就不再使用的资源
                ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches(); //清理缓存占用的空间
            } catch (Exception e) {
            }
        }
    }

    public static String getVersionName() {
        // Gives "0.0" both before onCreate has set sPackageManager and when the package lookup
        // fails.
        if (sPackageManager != null) {
            try {
                return sPackageManager.getPackageInfo(sPackageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "0.0";
            }
        }
        return "0.0";
    }

    public static String getDensity() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) sInstance.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        // Buckets by densityDpi: 160 or below gives "m", 161 to 240 gives "h", anything higher
        // gives "xh"; 213 dpi maps to "h" and 320 dpi to "xh".
        if (metrics.densityDpi <= 160) {
            return GlobalApplication.SCREEN_SIZE_M;
        }
        if (metrics.densityDpi <= 240) {
            return GlobalApplication.SCREEN_SIZE_H;
        }
        return GlobalApplication.SCREEN_SIZE_XH;
    }

    public static Point getSize() {
        Point point = new Point();
        // Uses sInstance rather than context, so it works once the constructor has run, even
        // before onCreate.
        WindowManager manager = (WindowManager) sInstance.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getSize(point);
        return point;
    }

    public static AudioManager getAudioManager() {
        // Each manager getter fetches its service through getContext once and caches it; before
        // onCreate getContext returns null and the call throws NullPointerException.
        if (sAudioManager == null) {
            sAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return sAudioManager;
    }

    public static SensorManager getSensorManager() {
        if (sSensorManager == null) {
            sSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        return sSensorManager;
    }

    public static KeyguardManager getKeyguardManager() {
        if (sKeyguardManager == null) {
            sKeyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        }
        return sKeyguardManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        if (sConnectivityManager == null) {
            sConnectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return sConnectivityManager;
    }

    public static LocationManager getLocationManager() {
        if (sLocationManager == null) {
            sLocationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        }
        return sLocationManager;
    }

    /**
     * True when the GPS provider is enabled; other location providers are not checked.
     */
    public static boolean isGpsEnable() {
        LocationManager locationManager = getLocationManager();
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static PowerManager getPowerManager() {
        if (sPowerManager == null) {
            sPowerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        }
        return sPowerManager;
    }

    /**
     * The lock is created once and made non-reference-counted, so however many times acquire runs,
     * one release drops it. Returns false only when the PowerManager or the lock cannot be
     * obtained.
     */
    public static boolean acquirePowerLock() {
        if (sPowerManagerLock == null) {
            PowerManager powerManager = getPowerManager();
            if (powerManager == null) {
                return false;
            }
            sPowerManagerLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            if (sPowerManagerLock == null) {
                return false;
            }
            sPowerManagerLock.setReferenceCounted(false);
        }
        synchronized (sPowerManagerLock) {
            // Checking isHeld first keeps repeated calls from acquiring an already held lock.
            if (!sPowerManagerLock.isHeld()) {
                sPowerManagerLock.acquire();
            }
        }
        return true;
    }

    public static boolean releasePowerLock() {
        // Does nothing when the lock was never created or is not held; the result is true in every
        // case.
        if (sPowerManagerLock != null) {
            synchronized (sPowerManagerLock) {
                if (sPowerManagerLock.isHeld()) {
                    sPowerManagerLock.release();
                }
            }
        }
        return true;
    }


    /**
     * Each has* check compares SDK_INT with the named version code, so it is true on that release
     * and every later one.
     */
    public static boolean hasFroyo() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean hasHoneycomb() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycombMR1() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1;

    }

    public static boolean hasICS() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean hasKITKATBean(){
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Returns a fixed string rather than reading the label from the package manager.
     */
    public static String getAppName() {
        return "OpenInnings";
    }
}
