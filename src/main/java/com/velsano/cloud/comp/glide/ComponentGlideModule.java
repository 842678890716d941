package com.velsano.cloud.comp.glide;

import app.cloud.core.common.config.AppConfig;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide module that configures the memory cache, the disk cache and the log level.
 */
@GlideModule
public class ComponentGlideModule extends AppGlideModule {
    /** value of memory cache size in kilobyte **/
    public int memoryCacheSize;

    /** value of disk cache size in byte **/
    public int diskCacheSize;

    // creates an instance when the class is loaded; the instance is discarded
    static {
        new ComponentGlideModule();
    }

    public ComponentGlideModule() {
        // Dividing before the cast keeps the value inside int range.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Kilobytes: a 256 MB heap gives 262144 KB, so a quarter is 65536.
        // 100 MB is 104857600 bytes, which fits in an int.
        setCacheSizes(maxMemory / 4, 100 * 1024 * 1024);
    }

    /**
     * set cache size(memory/disk)
     * @Note you will want to the set cache size by custom value
     *       before Glide initialization
     */
    public void setCacheSizes(int memorySize, int diskSize) {
        // The fields are read only in applyOptions, so sizes set after Glide initializes have no
        // effect.
        memoryCacheSize = memorySize;
        diskCacheSize = diskSize;
    }

    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize * 1024L));
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "componentCacheFolder", diskCacheSize));
        int logLevel = Log.ERROR;
        // Debug and test builds log at DEBUG; other builds log only errors.
        if (AppConfig.isDebugBuild || AppConfig.isTestBuild) {
            logLevel = Log.DEBUG;
        }
        builder.setLogLevel(logLevel);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Glide will not look for modules declared in AndroidManifest.
        return false;
    }

}
