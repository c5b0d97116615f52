/*
 * Builds the settings for the Fresco image library: the image pipeline configuration with its
 * memory and disk cache limits, plus helpers that assemble drawee hierarchies, controllers, decode
 * options and image requests. getImagePipelineConfig builds the configuration on its first call
 * and caches it in a static field, so every later call returns that same object. The placeholder
 * and error drawables are static fields filled by init; getGenericDraweeHierarchy reads them, so
 * init must run before any hierarchy is built or those images will be null.
 */
package cn.drarenia.buy.netutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import cn.drarenia.buy.R;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ConfigConstants {
    /**
     * Configuration class of ImagePipeline
     */
    private static ImagePipelineConfig sImagePipelineConfig;
    /**
     * Null until init runs; any hierarchy built before then gets no placeholder.
     */
    public static Drawable sPlaceholderDrawable;
    /**
     * Null until init runs; any hierarchy built before then gets no failure image.
     */
    public static Drawable sErrorDrawable;
    /**
     * Both directory-name constants hold the same text, so the two disk caches are told apart only
     * by their base directories.
     */
    private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
    private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "imagepipeline_cache";

    /**
     * Disk Cache Constants
     */
    public static final int MAX_SMALL_DISK_CACHE_SIZE = 20971520;
    /**
     * All disk sizes are in bytes: 10485760 is 10 × 1024 × 1024, i.e. 10 MiB.
     */
    public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10485760;
    public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5242880;
    /**
     * 52428800 bytes is 50 MiB, the normal limit for both disk caches built below.
     */
    public static final int MAX_DISK_CACHE_SIZE = 52428800;
    public static final int MAX_DISK_CACHE_LOW_SIZE = 31457280;
    public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10485760;


    /**
     * Runtime.maxMemory() returns a long, and the cast keeps only its low 32 bits.
     */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * A quarter of the heap limit; with a 256 MiB heap this is 64 MiB for decoded bitmaps.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    private ConfigConstants() {}

    /**
     * Lazy and cached: only the Context from the first call is used, and later calls return the
     * stored config without reading their argument.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context){
        if (sImagePipelineConfig == null){
            sImagePipelineConfig = configureCaches(context);
        }
        return sImagePipelineConfig;
    }
    private static ImagePipelineConfig configureCaches(Context context) {
        // Only the two byte totals limit the cache; the count limits and the per-image size limit
        // are Integer.MAX_VALUE, so neither the number nor the size of single images restricts it.
        final MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中图片的最大数量。
                MAX_MEMORY_CACHE_SIZE, // 内存缓存中准备清除但尚未被删除的总图片的最大大小,以字节为单位。
                Integer.MAX_VALUE, // 内存缓存中准备清除的总图片的最大数量。
                Integer.MAX_VALUE); // 内存缓存中单个图片的最大大小。
        // Returns the same params object on every call, so the memory limits stay fixed for the
        // life of the process.
        Supplier<MemoryCacheParams> bitmapCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return bitmapCacheParams;
            }
        };

        //设置SD卡的Disk配置
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())//缓存图片基路径
                .setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)//文件夹名
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)//缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)//缓存的最大大小,当设备极低磁盘空间
                .build();

        // The small-image cache sits in the app's private cache directory. Its normal limit is the
        // 50 MiB main-cache value, but it shrinks to 10 MiB on low and 5 MiB on very low disk
        // space.
        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();

        // Joins the memory supplier and both disk configs into one immutable pipeline config.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(bitmapCacheParamsSupplier)//内存缓存配置
                .setMainDiskCacheConfig(diskCacheConfig)//磁盘缓存配置
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)//小图磁盘缓存配置
                .build();
        return config;
    }


    /**
     * Fixed 7-pixel corner radius on all four corners. getGenericDraweeHierarchy does not use it;
     * it sets its own circle rounding.
     */
    public static RoundingParams getRoundingParams(){
        return RoundingParams.fromCornersRadius(7f);
    }
    /**
     * Reads the static drawables at build time, so images set by init after this call do not reach
     * the returned hierarchy. The image is always cropped to a circle, and a ProgressBarDrawable
     * shows loading progress.
     */
    public static  GenericDraweeHierarchy getGenericDraweeHierarchy(Context context){
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFailureImage(sErrorDrawable)
                .setPlaceholderImage(sPlaceholderDrawable)
                .setProgressBarImage(new ProgressBarDrawable())
                .setRoundingParams(RoundingParams.asCircle())
                .build();
        return hierarchy;
    }

    /**
     * Sets values on the caller's builder and returns that same builder for further chaining;
     * passing the view's current controller lets the new one reuse it.
     */
    public static SimpleDraweeControllerBuilder getSimpleDraweeControllerBuilder(SimpleDraweeControllerBuilder builder,Uri uri,Object callerContext,DraweeController controller){
        return builder
               .setUri(uri)//设置uri
               .setCallerContext(callerContext) //设置调用者上下文。
               .setOldController(controller);
    }
    /**
     * Only the animation-preview flag is changed; every other decode option keeps the builder's
     * default.
     */
    public static ImageDecodeOptions getImageDecodeOptions(){
        return ImageDecodeOptions.newBuilder()
                .setUseLastFrameForPreview(true)//动画图像使用最后一帧作为预览。
                .build();
    }
    //ImageRequest
    public static ImageRequest getImageRequest(InstrumentedDraweeView simpleDraweeView,String path){
        // The view parameter is not read; only the path is parsed into a Uri. FULL_FETCH allows
        // loading from any source, network included, and progressive rendering shows partial
        // images while data arrives.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)//将最低允许请求级别设置为此等级以上的源。
                .setProgressiveRenderingEnabled(true)//启用/disable渐进的渲染。
                .build();
        return request;
    }
    //DraweeController
    public static DraweeController getDraweeController(ImageRequest request,InstrumentedDraweeView simpleDraweeView){
        // Takes the listener and the old controller from the view itself, so the view must already
        // have a controller or listener set if those matter. Animations start on their own, and
        // tapping a failed image retries the load.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(simpleDraweeView.getListener())
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .build();



        // Returns an unattached controller; the caller still has to set it on the view.
        return draweeController;
    }
    /**
     * Fills each drawable only when it is still null, so repeated calls are harmless and never
     * replace an existing one. Color resources are loaded as drawables, giving plain color fills.
     */
    public static void init(Resources resources){
        if(sPlaceholderDrawable==null){
            sPlaceholderDrawable = resources.getDrawable(R.color.blue);
        }
        if(sErrorDrawable==null) {
            sErrorDrawable = resources.getDrawable(R.color.red);
        }
    }
}
