/*
 * Immutable description of one scene component: its kind, where its image comes from, a free extra
 * string and whether its source may be cached.
 */
package app.cloud.core.common.server.protocol.parser.model.scene.component.data;

import com.velsano.cloud.system.server.parser.obj.ComponentType;

public class ComponentData {

    private final ComponentType type;
    private final SourceData sourceData;
    private final String extra;
    /**
     * ImageLoaderTest expects a loaded path to stay in ImageCache's sources when this is true and
     * to be removed when it is false.
     */
    private final boolean cacheEnabled;

    public ComponentData(ComponentType type, SourceData sourceData, String extra, boolean cacheEnabled){
        this.type = type;
        this.sourceData = sourceData;
        this.extra = extra;
        this.cacheEnabled = cacheEnabled;
    }

    public ComponentType getType(){
        return type;
    }

    public SourceData getSourceData(){
        return sourceData;
    }

    public String getExtra(){
        return extra;
    }

    public boolean isCacheEnabled(){
        return cacheEnabled;
    }
}
