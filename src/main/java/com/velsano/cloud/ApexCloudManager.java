/*
 * Public abstract API for creating and listing sessions, tearing them all down, sizing the shared
 * image cache in screens and switching debug lines.
 */
package com.velsano.cloud;

import java.util.ArrayList;

public abstract class ApexCloudManager {

    public abstract ApexCloudSession create(String appID);

    public abstract void destroyAll();

    public abstract ArrayList<ApexCloudSession> getSessions();

    public abstract int getSessionCount();

    /**
     * ApexCloudManagerImplTest expects false when the memory for this many screens isn't
     * available.
     */
    public abstract boolean startCache(int numberOfScreen);

    public abstract void clearCache();

    public abstract void setDisplayDebugLine(boolean enable);

    public abstract void printProtocolVersion();
}
