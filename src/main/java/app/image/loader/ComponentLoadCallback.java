package app.image.loader;

import app.cloud.core.image.component.ComponentListener;

/**
 * The callback ImageLoadTarget takes; the library's caller implements it.
 */
public interface ComponentLoadCallback extends ComponentListener.LoadCallback {
}
