/*
 * Holds one cloud session's app id, session id and two public flags. stop() only clears running,
 * and destroy() stops the session if needed and then sets destroyed. notifyError writes to the
 * Android error log.
 */
package app.cloud;

import app.cloud.core.error.ErrorCode;

import android.util.Log;

import com.velsano.cloud.ApexCloudSession;

public class ApexCloudSessionImpl implements ApexCloudSession {

    private final String appId;
    private final String sessionId;
    public boolean running = true;
    public boolean destroyed;

    public ApexCloudSessionImpl(String appId, String sessionId){
        this.appId = appId;
        this.sessionId = sessionId;
    }

    public String getAppId(){
        return appId;
    }

    @Override
    public void stop() {
        running = false;
    }

    /**
     * Stops the session if it still runs and releases it; the manager's map is left alone.
     */
    public void destroy(){
        if(running){
            stop();
        }
        destroyed = true;
    }

    /**
     * The message is "session <sessionId> error: <code>", and ApexCloudManagerImplTest matches
     * that text exactly under this class's tag.
     */
    public void notifyError(ErrorCode error){
        Log.e("ApexCloudSessionImpl", "session " + sessionId + " error: " + error);
    }
}
