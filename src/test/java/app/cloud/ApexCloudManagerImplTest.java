/*
 * Exercises the ApexCloudManagerImpl singleton under Robolectric. The tests create sessions, find
 * their generated ids by scanning the manager's sessions map, and then check lookup, removal,
 * teardown, cache clearing and error reporting. Error reports are read back from ShadowLog under
 * ApexCloudSessionImpl's tag. Every test shares one manager, so each one relies on the teardown to
 * start empty.
 */
package app.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.cloud.core.error.ErrorCode;
import app.cloud.core.image.ImageCache;

import com.velsano.cloud.ApexCloudSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApexCloudManagerImplTest {

    private final ApexCloudManagerImpl manager = ApexCloudManagerImpl.getInstance();

    /**
     * destroyAll empties the shared manager after each test, so the session counts in the next
     * test begin at zero.
     */
    @After
    public void tearDown() {
        manager.destroyAll();
    }

    /**
     * Finds an id by identity, because the manager hands out sessions but not their ids. It
     * returns null when no entry holds that object.
     */
    private String idOf(ApexCloudSession session) {
        for (String id : manager.sessions.keySet()) {
            if (manager.sessions.get(id) == session) {
                return id;
            }
        }
        return null;
    }

    /**
     * Keeps only the message text of each log entry written under ApexCloudSessionImpl's tag, so
     * the tests can compare it with exact strings.
     */
    private List<String> errorLogs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApexCloudSessionImpl")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void sessionsAreCreatedFoundRemovedAndDestroyed() {
        ApexCloudSession first = manager.create("game");
        ApexCloudSession second = manager.create("game");
        ApexCloudSession other = manager.create("video");
        String firstId = idOf(first);
        // Ids are the app id, an underscore and eight letters, so two sessions of the same app
        // still get separate keys.
        assertTrue(firstId, firstId.matches("game_[A-z]{8}"));
        assertSame(first, manager.getSession(firstId));
        assertEquals(3, manager.getSessionCount());
        assertEquals(2, manager.getSessionsByApp("game").size());
        assertTrue(manager.getSessionsByApp("game").contains(second));
        // Clearing the returned list must leave the manager's own count at 3.
        manager.getSessions().clear();
        assertEquals(3, manager.getSessions().size());

        ImageCache.getInstance().cacheSource("key");
        // Removing an unknown id must be ignored without throwing.
        manager.removeSession("unknown");
        manager.removeSession(firstId);
        assertNull(manager.getSession(firstId));
        assertEquals(2, manager.getSessionCount());
        // Two sessions remain, so the cached key must survive; the next test shows that only
        // removing the last session clears it.
        assertTrue(ImageCache.getInstance().sources.contains("key"));

        // Teardown must both stop each session and mark it destroyed, and it must empty the count.
        manager.destroyAll();
        assertEquals(0, manager.getSessionCount());
        for (ApexCloudSession session : new ApexCloudSession[]{second, other}) {
            assertFalse(((ApexCloudSessionImpl) session).running);
            assertTrue(((ApexCloudSessionImpl) session).destroyed);
        }
    }

    @Test
    public void removingTheLastSessionClearsTheCache() {
        // The only session here is created, so its removal leaves none.
        String id = idOf(manager.create("game"));
        ImageCache.getInstance().cacheSource("key");
        manager.removeSession(id);
        assertEquals(0, manager.getSessionCount());
        assertTrue(ImageCache.getInstance().sources.isEmpty());
    }

    @Test
    public void startCacheFailsForEverySessionWhenMemoryLacks() {
        String first = idOf(manager.create("game"));
        String second = idOf(manager.create("video"));
        // One screen fits in memory, so no session gets an error.
        assertTrue(manager.startCache(1));
        assertTrue(errorLogs().isEmpty());

        // Integer.MAX_VALUE screens multiply the per-screen byte size past the available heap, so
        // init fails. Each of the two sessions must then log exactly one memory error.
        assertFalse(manager.startCache(Integer.MAX_VALUE));
        List<String> logs = errorLogs();
        assertEquals(2, logs.size());
        for (String id : new String[]{first, second}) {
            assertTrue(logs.toString(), logs.contains("session " + id + " error: ERR_MEMORY_SPACE_DEFICIENCY"));
        }
    }

    @Test
    public void notifyErrorReachesThatSessionAlone() {
        String first = idOf(manager.create("game"));
        manager.create("video");
        // An unknown id must log nothing, so only the second call's line appears.
        manager.notifyError("unknown", ErrorCode.ERR_MEMORY_SPACE_DEFICIENCY);
        manager.notifyError(first, ErrorCode.ERR_MEMORY_SPACE_DEFICIENCY);
        assertEquals(List.of("session " + first + " error: ERR_MEMORY_SPACE_DEFICIENCY"), errorLogs());
    }
}
