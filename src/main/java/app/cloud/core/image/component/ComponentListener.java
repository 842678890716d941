/*
 * Holds the load callback. ImageLoaderTest expects started before loaded, and a failed load
 * reports a size of 0x0.
 */
package app.cloud.core.image.component;

public interface ComponentListener {

    /**
     * Told when a component's image starts loading, and when it has loaded or failed.
     */
    interface LoadCallback {

        void onComponentStarted(int id, int width, int height);

        void onComponentLoaded(boolean success, int id, int width, int height);
    }
}
