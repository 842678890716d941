/*
 * Keeps the Context and a public map of components keyed by item id. Callers fill the map
 * directly, and getComponent returns null for an unknown id.
 */
package app.cloud.core.image.component;

import android.content.Context;

import java.util.HashMap;

/**
 * Holds the components by item id.
 */
public class ComponentManager {

    private final Context context;
    public final HashMap<Integer, ImageComponent> components = new HashMap<Integer, ImageComponent>();

    public ComponentManager(Context context){
        this.context = context;
    }

    public Context getContext(){
        return context;
    }

    public ImageComponent getComponent(int id){
        return components.get(id);
    }
}
