/*
 * Robolectric tests of SessionStore's save and query rules, each run against a store fetched after
 * its cached singleton field has been emptied. Sessions come from a small helper, are saved one
 * second apart with SystemClock.sleep, and are read back through querySessions or
 * queryLastSession. The last test only checks that Java serialization of a session with a device
 * list does not throw.
 */
package cn.draritro.gamesdk.k3.storage;

import android.app.Application;
import android.os.SystemClock;

import cn.draritro.gamesdk.k3.entity.Session;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The session store's rules: one row per user name (names are stored encoded), a pending new
 * password replaces the stored one, and the last saved session is the one read back first; a session
 * with its device list can be serialized.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionStoreTest {

    /**
     * Fetched anew in setUp for every test.
     */
    private SessionStore store;

    @Before
    public void setUp() throws Exception {
        // The reflective write sets the static field named instance to null, so the getInstance
        // call below is made with nothing cached from an earlier test; setAccessible lets the
        // write pass Java's access checks.
        Field instance = SessionStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        store = SessionStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Only id, name and password are set; every other Session field keeps its default.
     */
    private static Session session(int id, String name, String password) {
        Session session = new Session();
        session.sessionId = id;
        session.userName = name;
        session.password = password;
        return session;
    }

    @Test
    public void savingAUserAgainUpdatesItsRow() {
        // The same id and name are saved twice with different passwords, and the test expects one
        // row holding the second password.
        store.saveSession(session(1, "alice01", "first1"));
        SystemClock.sleep(1000);
        store.saveSession(session(1, "alice01", "second2"));

        List<Session> sessions = store.querySessions();
        assertEquals(1, sessions.size());
        assertEquals("alice01", sessions.get(0).userName);
        assertEquals("second2", sessions.get(0).password);
    }

    @Test
    public void newPasswordIsStoredAndLastSavedComesFirst() {
        Session alice = session(1, "alice01", "first1");
        // The first save carries a newPassword, and the third save of the same user name comes
        // after bob's, so the last-saved check below expects alice rather than bob.
        alice.newPassword = "changed3";
        store.saveSession(alice);
        SystemClock.sleep(1000);
        store.saveSession(session(2, "bob0002", ""));
        SystemClock.sleep(1000);
        store.saveSession(session(1, "alice01", "changed3"));

        Session last = store.queryLastSession();
        assertEquals(1, last.sessionId);
        assertEquals("alice01", last.userName);
        assertEquals("changed3", last.password);
        assertEquals(2, store.querySessions().size());
    }

    @Test
    public void sessionWithItsDevicesCanBeSerialized() throws Exception {
        Session alice = session(1, "alice01", "first1");
        alice.deviceList = new JSONArray("[{\"model\":\"m1\"}]");
        // Nothing is asserted: the test fails only if writeObject throws while writing the session
        // with its deviceList set.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(alice);
    }
}
