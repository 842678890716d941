/*
 * Acts as the Glide target for one component image. When a load starts, it builds an empty
 * ImageComponent or SpriteComponent sized from the component's source data, stores it in the
 * shared map under the item id and reports the start. When the drawable arrives, handleResource
 * finds that component again, preferring the ComponentManager's copy over the map entry. It then
 * fills the component with the bitmap or its sprite frames, reports success and marks the source
 * key as cached or uncached in ImageCache. A failed load reports failure with zero size.
 */
package app.image.loader;

import app.cloud.core.common.config.AppConfig;
import app.cloud.core.common.server.protocol.parser.model.scene.component.data.ComponentData;
import app.cloud.core.common.server.protocol.parser.model.scene.component.data.SourceData;
import app.cloud.core.image.ImageCache;
import app.cloud.core.image.ImageUtils;
import app.cloud.core.image.component.ComponentItem;
import app.cloud.core.image.component.ComponentManager;
import app.cloud.core.image.component.ImageComponent;
import app.cloud.core.image.component.SpriteComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.velsano.cloud.system.server.parser.obj.ComponentType;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;

public class ImageLoadTarget extends SimpleTarget<Drawable> {

    public final String TAG = getClass().getSimpleName();
    public final ComponentItem item;
    public final ComponentLoadCallback callback;
    /**
     * Shared with the caller: onLoadStarted writes into it, and handleResource reads from it when
     * the ComponentManager has no component for the id.
     */
    public final HashMap<Integer, ImageComponent> bitmapCache;
    public final ComponentManager componentManager;
    public final String url;

    /**
     * cacheMap is a raw HashMap assigned without a check, so its entries must be ImageComponent
     * values keyed by Integer item ids.
     */
    public ImageLoadTarget(Context context, String url, ComponentItem item, ComponentLoadCallback callback, HashMap cacheMap, ComponentManager componentManager) {
        super();
        this.item = item;
        this.url = url;
        this.callback = callback;
        this.componentManager = componentManager;
        this.bitmapCache = cacheMap;
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        ComponentData componentData = item.getComponentData();
        if(AppConfig.DEBUG) {
            Log.d(TAG, "onLoadStarted mComponentData " + componentData);
        }

        ImageComponent bitmapDComponent = null;
        SourceData sourceData = componentData.getSourceData();
        // Sprites get a one-frame bound plus the first frame index and frame count; for example,
        // spriteWidth 64 and spriteHeight 32 give Rect(0, 0, 64, 32). Plain images take their
        // width and height straight from the source data.
        if (componentData.getType() == ComponentType.sprite) {
            sourceData.getSource();
            int spriteWidth = sourceData.getSpriteWidth();
            int spriteHeight = sourceData.getSpriteHeight();
            int spriteFrame = sourceData.getSpriteCount();
            int firstIndex = sourceData.getFirstIndex();
            Rect bound = new Rect(0, 0, spriteWidth, spriteHeight);
            bitmapDComponent = new SpriteComponent(item, componentManager.getContext(), bound, firstIndex, spriteFrame);
        } else {
            bitmapDComponent = new ImageComponent(item, componentManager.getContext(), null, sourceData.getWidth(), sourceData.getHeight());
        }
        bitmapDComponent.setUrl(url);
        bitmapDComponent.setExtra(componentData.getExtra());
        // Stored before any bitmap exists so that handleResource can find it later. An entry
        // already present for the same item id is replaced.
        bitmapCache.put(item.getId(), bitmapDComponent);

        if (callback != null) {
            callback.onComponentStarted(item.getId(), bitmapDComponent.getWidth(), bitmapDComponent.getHeight());
        }
    }

    public void handleResource(@NonNull Drawable resource) {
        if(AppConfig.DEBUG){
            Log.d(TAG, "onResourceReady id : "+item.getId());
        }
        ComponentData componentData = item.getComponentData();
        // The ComponentManager's component wins; the map entry from onLoadStarted is only a
        // fallback.
        ImageComponent bitmapDComponent = componentManager.getComponent(item.getId());
        if(bitmapDComponent == null) {
            bitmapDComponent = bitmapCache.get(item.getId());
        }
        if(bitmapDComponent != null){
            // The resource must be a BitmapDrawable; any other Drawable makes this cast throw
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable)resource).getBitmap();
            if(AppConfig.DEBUG){
                Log.d(TAG, "onResourceReady bitmap : "+bitmap);
                Log.d(TAG, "onResourceReady bitmapDComponent : "+bitmapDComponent);
            }
            if (bitmapDComponent instanceof SpriteComponent) {
                SourceData sourceData = componentData.getSourceData();
                // ImageUtils.splitBitmap receives the frame rectangle built from the sprite width
                // and height, and the resulting frames replace the sprite's bitmaps.
                Rect rect = new Rect(0, 0, sourceData.getSpriteWidth(), sourceData.getSpriteHeight());
                ((SpriteComponent) bitmapDComponent).setBitmaps(ImageUtils.splitBitmap(bitmap, rect));
            }else {
                bitmapDComponent.setBitmap(bitmap);
            }
            if (callback != null) {
                // Success is reported before the cache bookkeeping below, so the callback has
                // already run by the time the source key is updated.
                callback.onComponentLoaded(true, item.getId(), bitmapDComponent.getWidth(), bitmapDComponent.getHeight());
            }
            if(bitmap != null) {
                SourceData sourceData = componentData.getSourceData();
                if(sourceData != null) {
                    String key = sourceData.getSource();
                    if (key != null) {
                        // The source string serves as the cache key: components with caching
                        // enabled register it with ImageCache, and the others have it removed.
                        if (componentData.isCacheEnabled()) {
                            ImageCache.getInstance().cacheSource(key);
                        } else {
                            ImageCache.getInstance().removeSource(key);
                        }
                    }
                }
            }
        }else{
            // No component was found in either place, so failure is reported with zero width and
            // height.
            if (callback != null) {
                callback.onComponentLoaded(false, item.getId(), 0, 0);
            }
        }

    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Only logs; the component and its bitmap are left untouched when Glide clears the
        // request.
        if(AppConfig.ERROR_LOG){
            Log.d(TAG, "onLoadCleared id : "+item.getId());
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if(AppConfig.ERROR_LOG){
            Log.d(TAG, "onLoadFailed id : "+item.getId());
        }
        // Sends the same failure signal as the missing-component case in handleResource.
        if (callback != null) {
            callback.onComponentLoaded(false, item.getId(), 0, 0);
        }

    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Delegates to the public handleResource, which also accepts a drawable passed in
        // directly.
        handleResource(resource);
    }
}
