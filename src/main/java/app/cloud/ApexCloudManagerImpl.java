/*
 * Keeps a process-wide registry of cloud sessions keyed by generated session id, and ties the
 * lifetime of a shared image cache to those sessions. create builds an id from the app id plus
 * eight random characters and stores a new ApexCloudSessionImpl under it. Every later lookup,
 * error notification and teardown goes through the same sessions map. The image cache is started
 * separately with startCache, and it is cleared when the last session is removed or when
 * destroyAll runs.
 */
package app.cloud;

import app.cloud.core.common.config.AppConfig;
import app.cloud.core.error.ErrorCode;
import app.cloud.core.image.DebugUtils;
import app.cloud.core.image.ImageCache;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;

import com.velsano.cloud.ApexCloudManager;
import com.velsano.cloud.ApexCloudSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Random;

public class ApexCloudManagerImpl extends ApexCloudManager {

    /**
     * Maps each id from generateSessionId to its session; every method here reads or changes it
     * directly.
     */
    public HashMap<String, ApexCloudSession> sessions;

    /**
     * Built eagerly when the class loads, so AppConfig.init and the banner print run at that
     * point. The constructor stays public, so other instances with their own maps can still be
     * made.
     */
    public final static ApexCloudManagerImpl INSTANCE = new ApexCloudManagerImpl();

    public ApexCloudManagerImpl(){
        sessions = new HashMap<String, ApexCloudSession>();
        // Runs before the banner print and before any session is created through this instance.
        AppConfig.init();
        printProtocolVersion();
    }

    public static ApexCloudManagerImpl getInstance(){
        return INSTANCE;
    }

    @Override
    public ApexCloudSession create(String appID) {

        if(AppConfig.DEBUG){
            Log.d("ApexCloudManagerImpl","create appID: "+appID);
        }
        String appSessionID = generateSessionId(appID);
        if(AppConfig.DEBUG){
            Log.d("ApexCloudManagerImpl","create appSessionID: "+appSessionID);
        }
        ApexCloudSession session = new ApexCloudSessionImpl(appID, appSessionID);
        // A generated id equal to an existing key replaces that session, because put overwrites
        // the earlier entry.
        sessions.put(appSessionID, session);
        if(AppConfig.DEBUG){
            Log.d("ApexCloudManagerImpl","create size : "+sessions.size());
        }
        return session;
    }

    public ApexCloudSession getSession (String appSessionID) {
        return sessions.get(appSessionID);
    }

    public ArrayList<ApexCloudSession> getSessionsByApp(String appID) {
        ArrayList<ApexCloudSession> arrList = new ArrayList<ApexCloudSession>();
        Collection<ApexCloudSession> sessionValues = sessions.values();
        for (ApexCloudSession session : sessionValues) {
            // Each stored session is cast to ApexCloudSessionImpl to read its app id. An unknown
            // app id yields an empty list, and a null appID throws NullPointerException.
            if(appID.equals(((ApexCloudSessionImpl)session).getAppId())){
                arrList.add(session);
            }
        }
        return arrList;
    }

    @Override
    public void destroyAll() {
        Collection<ApexCloudSession> sessionValues = sessions.values();
        for (ApexCloudSession session : sessionValues) {
            try {
                // Each session is stopped before it is destroyed. An IOException from either call
                // is printed and the loop moves on, so one failing session does not block the
                // rest.
                session.stop();
                ((ApexCloudSessionImpl)session).destroy();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The map is emptied and the image cache cleared only after the loop has visited every
        // session.
        sessions.clear();
        clearCache();
    }

    @Override
    public ArrayList<ApexCloudSession> getSessions() {
        Collection<ApexCloudSession> sessionValues = sessions.values();
        // Returns a copy, so callers can change the list without touching the registry.
        return new ArrayList<ApexCloudSession>(sessionValues);
    }

    @Override
    public int getSessionCount() {
        return sessions.size();
    }

    public void removeSession(String appSessionID){
        ApexCloudSession session = getSession(appSessionID);
        if(session != null){
            sessions.remove(appSessionID);
        }
        // The cache is cleared whenever the map ends up empty, even if the given id was never
        // registered.
        if(getSessionCount() == 0){
            clearCache();
        }
    }

    @Override
    public boolean startCache(int numberOfScreen) {
        // Uses the system display size in pixels; for example, a 1920×1080 screen gives
        // Point(1920, 1080), which is passed to the cache together with the screen count.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        try {
            ImageCache.getInstance().init(new Point(metrics.widthPixels, metrics.heightPixels), numberOfScreen);
            return true;
        }catch (Exception e){
            if(AppConfig.ERROR_LOG){
                Log.e("ApexCloudManagerImpl", "startCache Exception: " + e);
            }else{
                Log.e("Exception", String.valueOf(e.getMessage()));
            }
            // On any exception, every registered non-null session receives
            // ERR_MEMORY_SPACE_DEFICIENCY whatever the actual cause was, and the method returns
            // false.
            Collection<ApexCloudSession> sessionValues = sessions.values();
            for (ApexCloudSession session : sessionValues) {
                if(session!= null){
                    ((ApexCloudSessionImpl)session).notifyError(ErrorCode.ERR_MEMORY_SPACE_DEFICIENCY);
                }
            }
            return false;
        }
    }

    public void notifyError(String sessionId, ErrorCode error) {
        // Unknown session ids are ignored.
        ApexCloudSession session = getSession(sessionId);
        if(session != null){
            ((ApexCloudSessionImpl)session).notifyError(error);
        }
    }

    @Override
    public void clearCache() {
        ImageCache.getInstance().clear();
    }

    @Override
    public void setDisplayDebugLine(boolean enable){
        DebugUtils.setDebugLine(enable);
    }

    @Override
    public void printProtocolVersion() {
        System.out.println("==========================================================================");
        System.out.println("=");
        System.out.println("="  );
        System.out.println("=                        ApexCloud library v 1.28 uhd_debug");
        System.out.println("=");
        System.out.println("="  );
        System.out.println("==========================================================================");
    }

    public final String generateSessionId(String appId){
        int leftLimit = 65;// 'A'
        int rightLimit = 122;// 'z'
        int targetStringLength = 8;
        Random random = new Random();
        StringBuilder buffer = new StringBuilder(targetStringLength);
        for (int i = 0; i < targetStringLength; i++) {
            // nextFloat lies in [0, 1), so the offset runs from 0 to 57 and each code falls
            // between 65 and 122. For example, 0.5 gives 65 + 29 = 94, and for app id "demo" the
            // result is "demo_" followed by eight such characters.
            int randomLimitedInt = leftLimit + (int)
                    (random.nextFloat() * (rightLimit - leftLimit + 1));
            buffer.append((char) randomLimitedInt);
        }
        return appId+"_"+buffer.toString();
    }
}
