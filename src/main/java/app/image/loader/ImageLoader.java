/*
 * Starts Glide requests that deliver a remote image into an ImageLoadTarget, with per-call
 * switches for disk and memory caching. Both methods include the url in the cache key through an
 * ObjectKey signature. loadSized also asks Glide to decode at a fixed size and attaches no
 * listener.
 */
package app.image.loader;

import app.cloud.core.common.config.AppConfig;
import app.cloud.core.image.DebugUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

public class ImageLoader {

    /**
     * RESOURCE keeps only the decoded, transformed result on disk, not the original download.
     */
    public final static DiskCacheStrategy cacheStrategy = DiskCacheStrategy.RESOURCE;

    public static void load(Context context, String url, boolean cacheFile, boolean cacheMemory, ImageLoadTarget target){
        // Both listener callbacks return false, so Glide still passes the result or the failure on
        // to the target.
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return logResourceReady(resource, dataSource);
            }

            private boolean logResourceReady(Drawable resource, DataSource dataSource) {
                if (AppConfig.GLIDE_DEBUG) {
                    Log.d("GlideUtil", "loadImage onResourceReady : "+dataSource);
                }

                if(DebugUtils.DEBUG_CONFIG){
                }
                return false;
            }

        };
        // For example, cacheFile false with cacheMemory true gives DiskCacheStrategy.NONE while
        // still using the memory cache.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(cacheFile?cacheStrategy:DiskCacheStrategy.NONE)
                .skipMemoryCache(!cacheMemory)
                .signature(new ObjectKey(url));
        Glide.with(context)
                .load(url)
                .apply(options)
                .listener(requestListener)
                .into(target);
    }

    public static void loadSized(Context context, String url, int width, int height, boolean cacheFile, boolean cacheMemory, ImageLoadTarget target){
        // override makes Glide decode to the given width and height instead of the size the target
        // requests.
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .diskCacheStrategy(cacheFile?cacheStrategy:DiskCacheStrategy.NONE)
                .skipMemoryCache(!cacheMemory)
                .signature(new ObjectKey(url));
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(target);
    }
}
