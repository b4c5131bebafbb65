/*
 * These tests cover startup: a first start that reaches the login screen with an empty work table,
 * a saved auto-login that opens the main screen, re-stores settings and purges old work records,
 * an auto-login the server refuses, and a server it cannot reach, which ends with a notice.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.pm.PackageManager;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensLoginAndCreatesTables() {
        LoginActivity login = loginScreen();
        assertTrue(login.findViewById(R.id.button_login).isShown());
        cDbManager db = cDbManager.getInstance(app);
        // getScalarResult returns the count as a string. "0" shows the work table exists and is
        // empty.
        assertEquals("0", db.getScalarResult("select count(*) from work", null));
    }

    @Test
    public void savedAutoLoginOpensMainWithSettingsStored() throws Exception {
        logIn(loginScreen(), "tech1", "pass1111", true);
        cDbManager db = cDbManager.getInstance(app);
        assertEquals("tech1", db.get_setting("id"));
        assertEquals("pass1111", db.get_setting("pwd"));
        assertEquals("Y", db.get_setting("auto_login"));
        // What the silent login must store again, and records older than data_life (30) days to purge.
        db.remove_setting("user_name");
        db.remove_setting("data_life");
        // One record dated far outside data_life and one dated today. After the restart only seq 2
        // should remain, as the group_concat check shows.
        addWork(db, 1, "20000101");
        addWork(db, 2, common.getNowDate());

        // The stored id and password go to the server over https only: dropping plain http changes nothing.
        unreachable(false, () -> open(MainActivity.class, restartApp()));
        assertEquals("김기사", db.get_setting("user_name"));
        assertEquals("30", db.get_setting("data_life"));
        assertEquals("2", db.getScalarResult("select group_concat(seq) from work", null));
    }

    @Test
    public void refusedAutoLoginOpensLoginScreen() {
        logIn(loginScreen(), "tech1", "pass1111", true);
        // Changing the stored password makes the server refuse the silent login, so the restart
        // has to land on the login screen.
        cDbManager.getInstance(app).set_setting("pwd", "changed-elsewhere");
        open(LoginActivity.class, restartApp());
    }

    @Test
    public void unreachableServerShowsNoticeAndCloses() throws Exception {
        unreachable(true, () -> {
            // The only screen Splash started is the permission request: it opened nothing else.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startApp().getAction());
            // getNextStartedActivity null after the permission request shows that no further
            // screen was queued.
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals("네트워크에 연결되어 있지 않아 앱을 실행할 수 없습니다.", toast());
        });
    }

    /**
     * The inserted rows carry only seq and cdate, which is all the purge check reads.
     */
    private static void addWork(cDbManager db, int seq, String cdate) {
        ContentValues cv = new ContentValues();
        cv.put("seq", seq);
        cv.put("cdate", cdate);
        db.insert("work", cv);
    }
}
