/*
 * Robolectric tests of LoginActivity against the fake server. A good login stores the user's
 * settings in cDbManager and opens MainActivity, and bad input is refused with a toast. The
 * find-password dialog makes the server set a temporary password, which then logs in. findPassword
 * drives that dialog the same way for each case.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginStoresSettingsAndOpensMain() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        cDbManager db = cDbManager.getInstance(app);
        assertEquals("김기사", db.get_setting("user_name"));
        // These values come back from the login for tech1 and are kept as local settings.
        assertEquals("30", db.get_setting("data_life"));
        assertTrue(db.get_setting("sido").contains("서울특별시"));
        // The push token is the app's uuid, and the server now knows this install by it.
        String token = app.getSharedPreferences(FirebaseMessaging.PREFERENCES, 0).getString(FirebaseMessaging.KEY_TOKEN, null);
        assertEquals(token, db.get_setting("uuid"));
        assertEquals(db.get_setting("uuid"), serverUser("tech1").getString("uuid"));
        assertEquals("N", db.get_setting("auto_login"));
        assertTrue(main.findViewById(R.id.text_name).isShown());
    }

    @Test
    public void refusedLoginsStayOnLoginScreen() {
        LoginActivity login = loginScreen();
        // Three refusals are checked in turn on the same screen: a wrong password, an id of a
        // single space, and an empty password. The blank id gets the "enter an id" toast, so
        // surrounding spaces do not count as an id.
        logIn(login, "tech1", "wrong", false);
        assertEquals("아이디 또는 비밀번호가 올바르지 않습니다.", toast());
        logIn(login, " ", "pass1111", false);
        assertEquals("아이디를 입력하세요", toast());
        logIn(login, "tech1", "", false);
        assertEquals("암호를 입력하세요", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void temporaryPasswordLogsIn() throws Exception {
        LoginActivity login = loginScreen();
        findPassword(login, "tech2");
        assertEquals("임시 비밀번호가 푸시 알림으로 발송되었습니다.", toast());
        // The temporary password is read from the fake server, since the app only delivers it by
        // push.
        String pw = serverUser("tech2").getString("pw");
        assertNotEquals("pass2222", pw);
        // The new password must be accepted: the intent logIn hands back must open MainActivity.
        open(MainActivity.class, logIn(login, "tech2", pw, false));
    }

    @Test
    public void temporaryPasswordRefusals() throws Exception {
        LoginActivity login = loginScreen();
        ((TextView) login.findViewById(R.id.edit_id)).setText("");
        // The latest dialog is noted first, so the test can show that an empty id gives a toast
        // and opens no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(login.findViewById(R.id.text_find_pwd));
        assertEquals("아이디를 입력한 후 비번번호 찾기를 해주세요.", toast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // An unknown id passes the question and is refused only after Yes is pressed.
        findPassword(login, "nobody");
        assertEquals("등록되지 않은 아이디입니다.", toast());
    }

    /** Types the id, taps "find password" and answers Yes. */
    private static void findPassword(LoginActivity login, String id) {
        ((TextView) login.findViewById(R.id.edit_id)).setText(id);
        click(login.findViewById(R.id.text_find_pwd));
        // The question is read as the newest dialog. Pressing its positive button sends the
        // request, and idleUntilDone waits for the answer before the caller reads the toast.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntilDone();
    }
}
