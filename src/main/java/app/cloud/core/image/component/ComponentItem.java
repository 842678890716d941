/*
 * Pairs a component id with its ComponentData. ImageLoaderTest looks up each load's result under
 * this id in its cache map and in ComponentManager.
 */
package app.cloud.core.image.component;

import app.cloud.core.common.server.protocol.parser.model.scene.component.data.ComponentData;

public class ComponentItem {

    private final int id;
    private final ComponentData componentData;

    public ComponentItem(int id, ComponentData componentData){
        this.id = id;
        this.componentData = componentData;
    }

    public int getId(){
        return id;
    }

    public ComponentData getComponentData(){
        return componentData;
    }
}
