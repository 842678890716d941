/*
 * Public session handle; stop() may throw IOException.
 */
package com.velsano.cloud;

import java.io.IOException;

public interface ApexCloudSession {

    void stop() throws IOException;
}
