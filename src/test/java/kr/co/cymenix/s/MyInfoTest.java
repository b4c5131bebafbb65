/*
 * Robolectric tests of MyInfoActivity for tech3, opened from the main screen's menu. They cover
 * picking a sido, gugun and category through SelectActivity, adding entries and removing them by
 * long press, changing the password, signing, and saving to the fake server and to local settings.
 * Each picker is driven by capturing the start of SelectActivity or SignpadActivity, acting in it,
 * and handing its result back. The first test changes tech3's password, so myInfo logs in with
 * whatever password the server holds now. The other tests leave the saved profile as it is, so the
 * order the tests run in does not matter.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MyInfoTest extends AppTest {

    /** Logs in as tech3 (with the password it has now) and opens My info from the menu. */
    private MyInfoActivity myInfo() throws Exception {
        // The password is read from the server because the save test may already have changed it.
        MainActivity main = mainScreen("tech3", serverUser("tech3").getString("pw"));
        shadowOf(main).clickMenuItem(R.id.action_myinfo);
        return open(MyInfoActivity.class, shadowOf(app).getNextStartedActivity());
    }

    /** Long-presses the entry and answers the delete question. */
    private static void remove(MyInfoActivity my, int wrap, int index, boolean yes) {
        ((ViewGroup) my.findViewById(wrap)).getChildAt(index).performLongClick();
        // The newest dialog is taken to be the delete question raised by the long press.
        answer(yes);
    }

    private static void answer(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setText(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a picker field of My info, picks the named button in SelectActivity and hands the pick back. */
    private static void pick(MyInfoActivity my, int field, String choice) {
        pickChoice(my, my.findViewById(field), choice);
    }

    private static List<String> entries(Activity a, int wrap) {
        List<String> out = new ArrayList<>();
        ViewGroup g = a.findViewById(wrap);
        // Collects the shown text of each child in order, such as "서울 강남구" for a coverage entry.
        for (int i = 0; i < g.getChildCount(); i++) out.add(text(g.getChildAt(i)));
        return out;
    }

    @Test
    public void myInfoSavesRegionsCategoriesPasswordAndSignature() throws Exception {
        MainActivity main = mainScreen("tech3", "pass3333");
        shadowOf(main).clickMenuItem(R.id.action_myinfo);
        MyInfoActivity my = open(MyInfoActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("박기사", text(my.findViewById(R.id.text_name)));
        assertEquals("010-3333-3333", text(my.findViewById(R.id.text_tel)));

        // Picking a sido fetches its guguns and preselects the first.
        pick(my, R.id.text_sido, "서울특별시");
        // Picking 서울특별시 preselects its first gugun, 강남구, so coverage can be added without touching
        // the gugun field.
        assertEquals("강남구", text(my.findViewById(R.id.text_gugun)));
        click(my.findViewById(R.id.button_add_coverage));
        pick(my, R.id.text_category, "정수기");
        click(my.findViewById(R.id.button_add_category));
        // tech3 already held 경기 성남시 and 공기청정기, so each new entry comes after the one already held.
        assertEquals(Arrays.asList("경기 성남시", "서울 강남구"), entries(my, R.id.wrap_coverage));
        assertEquals(Arrays.asList("공기청정기", "정수기"), entries(my, R.id.wrap_category));
        // The long press on index 0 removes the entry that was held before, leaving only the new
        // one.
        remove(my, R.id.wrap_coverage, 0, true);
        assertEquals(Arrays.asList("서울 강남구"), entries(my, R.id.wrap_coverage));

        // This opens the password rows. abcdef has no digit or special character, so the rule
        // toast refuses it before any question is asked.
        click(my.findViewById(R.id.button_change_pwd));
        setText(my, R.id.edit_pwd1, "abcdef");
        setText(my, R.id.edit_pwd2, "abcdef");
        click(my.findViewById(R.id.button_save));
        assertEquals("변경할 암호를 영문, 숫자 특수문자를 포함하여 6자 이상 입력하세요.", toast());
        // abc12! has six characters with lowercase letters, a digit and a special character, so it
        // passes the rule.
        setText(my, R.id.edit_pwd1, "abc12!");
        setText(my, R.id.edit_pwd2, "abc12!");
        sign(my, my.findViewById(R.id.iv_sign));
        click(my.findViewById(R.id.button_save));
        // The save asks for confirmation first. After Yes, idleUntilDone waits for the server
        // round trip, and then the activity finishes.
        answer(true);
        idleUntilDone();
        assertTrue(my.isFinishing());

        cDbManager db = cDbManager.getInstance(app);
        // The local settings now match the screen, and the server holds the new password and the
        // same signature string as user_sign.
        assertEquals(Arrays.asList("서울 강남구"), labels(db.get_setting("user_coverage")));
        assertEquals(Arrays.asList("공기청정기", "정수기"), labels(db.get_setting("user_category")));
        String sign = db.get_setting("user_sign");
        assertNotEquals("", sign);
        assertEquals("abc12!", serverUser("tech3").getString("pw"));
        assertEquals(sign, serverUser("tech3").getString("signature"));

        // The next login, with the new password, returns what was saved.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        // Logout leaves LoginActivity as the next started activity. Logging in again with the new
        // password must bring back the same coverage, categories and signature.
        LoginActivity login = open(LoginActivity.class, shadowOf(app).getNextStartedActivity());
        open(MainActivity.class, logIn(login, "tech3", "abc12!", false));
        assertEquals(Arrays.asList("서울 강남구"), labels(db.get_setting("user_coverage")));
        assertEquals(Arrays.asList("공기청정기", "정수기"), labels(db.get_setting("user_category")));
        assertEquals(sign, db.get_setting("user_sign"));
    }

    // These leave tech3's saved profile as it is, so they run before or after the test above.

    @Test
    public void pickersNeedTheirPicksOfferOnlyNewEntriesAndCancelKeepsAll() throws Exception {
        MyInfoActivity my = myInfo();
        // Three taps with nothing picked are each refused with their own toast: the gugun field
        // with no sido, add coverage, and add category.
        click(my.findViewById(R.id.text_gugun));
        assertEquals("관할시도를 먼저 선택하세요.", toast());
        click(my.findViewById(R.id.button_add_coverage));
        assertEquals("시도와 구군을 먼저 선택하세요.", toast());
        click(my.findViewById(R.id.button_add_category));
        assertEquals("분류를 먼저 선택하세요.", toast());

        // A region already listed is not added twice, nor offered again.
        pick(my, R.id.text_sido, "부산광역시");
        click(my.findViewById(R.id.button_add_coverage));
        List<String> regions = entries(my, R.id.wrap_coverage);
        // Picking 부산광역시 preselects 해운대구, so adding gives 부산 해운대구.
        assertTrue(regions.contains("부산 해운대구"));
        // Adding the same pick a second time leaves the list as it was.
        click(my.findViewById(R.id.button_add_coverage));
        assertEquals(regions, entries(my, R.id.wrap_coverage));
        ShadowActivity.IntentForResult started = startedBy(my, my.findViewById(R.id.text_gugun));
        SelectActivity select = open(SelectActivity.class, started.intent);
        // labelled looks for a button by its text in SelectActivity's btnWrap. The held region's
        // button is absent, while another gugun of the same sido is offered.
        assertNull(labelled(select.findViewById(R.id.btnWrap), Button.class, "부산 해운대구"));
        assertNotNull(labelled(select.findViewById(R.id.btnWrap), Button.class, "부산 동래구"));
        // Going back from the picker changes nothing.
        select.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        handBack(my, started, select);
        assertEquals("취소되었습니다.", toast());
        assertEquals("해운대구", text(my.findViewById(R.id.text_gugun)));

        // Categories held are not offered.
        select = open(SelectActivity.class, startedBy(my, my.findViewById(R.id.text_category)).intent);
        // 공기청정기 is already held, so it is left out; 비데 is not held, so it is offered.
        assertNull(labelled(select.findViewById(R.id.btnWrap), Button.class, "공기청정기"));
        assertNotNull(labelled(select.findViewById(R.id.btnWrap), Button.class, "비데"));

        // An empty pad is not saved; going back keeps the signature as it was.
        Drawable before = ((ImageView) my.findViewById(R.id.iv_sign)).getDrawable();
        started = startedBy(my, my.findViewById(R.id.iv_sign));
        SignpadActivity pad = open(SignpadActivity.class, started.intent);
        click(pad.findViewById(R.id.save_button));
        assertEquals("서명을 입력하세요.", toast());
        assertFalse(pad.isFinishing());
        pad.getOnBackPressedDispatcher().onBackPressed();
        handBack(my, started, pad);
        assertEquals("취소되었습니다.", toast());
        assertSame(before, ((ImageView) my.findViewById(R.id.iv_sign)).getDrawable());
    }

    @Test
    public void failedFetchAndSaveSaySoAndChangeNothing() throws Exception {
        MyInfoActivity my = myInfo();
        pick(my, R.id.text_sido, "서울특별시");
        // A sido whose guguns can't be fetched gets an error, not the last sido's guguns.
        unreachable(true, () -> pick(my, R.id.text_sido, "부산광역시"));
        assertEquals("자료수신 오류", toast());

        // A save that can't reach the server says so; the screen and the stored profile stay.
        pick(my, R.id.text_sido, "서울특별시");
        click(my.findViewById(R.id.button_add_coverage));
        // The stored coverage is read before the failed save, so it can be compared afterwards.
        String coverage = cDbManager.getInstance(app).get_setting("user_coverage");
        unreachable(true, () -> {
            // The question is answered Yes, so the failure comes from sending to the server and
            // not from the checks.
            click(my.findViewById(R.id.button_save));
            answer(true);
            idleUntilDone();
        });
        assertEquals("자료전송 오류", toast());
        assertFalse(my.isFinishing());
        assertEquals(coverage, cDbManager.getInstance(app).get_setting("user_coverage"));
    }

    @Test
    public void saveChecksPasswordAndListsAndRemovesTheEntryPressed() throws Exception {
        MyInfoActivity my = myInfo();
        String pw = serverUser("tech3").getString("pw");
        click(my.findViewById(R.id.button_change_pwd));
        // Each case gives the new password, its confirmation and the expected toast. ABC12! gets
        // the rule toast although it has letters, a digit and a special character. An empty
        // confirmation and a mismatched one each get their own message.
        String[][] cases = {
                {"ABC12!", "ABC12!", "변경할 암호를 영문, 숫자 특수문자를 포함하여 6자 이상 입력하세요."},
                {"abc12!", "", "암호 확인을 변경암호와 동일하게 입력하세요."},
                {"abc12!", "abc12?", "변경할 암호와 암호 확인이 일치하지 않습니다."},
        };
        for (String[] c : cases) {
            setText(my, R.id.edit_pwd1, c[0]);
            setText(my, R.id.edit_pwd2, c[1]);
            click(my.findViewById(R.id.button_save));
            // The two inputs of each case label the assertion if it fails.
            assertEquals(c[0] + "/" + c[1], c[2], toast());
        }

        // With the password rows closed again the password is not checked; the lists are.
        click(my.findViewById(R.id.button_change_pwd));
        pick(my, R.id.text_category, "비데");
        click(my.findViewById(R.id.button_add_category));
        List<String> categories = entries(my, R.id.wrap_category);
        // Long-pressing the last entry and answering No keeps the list whole; answering Yes then
        // drops only that entry.
        remove(my, R.id.wrap_category, categories.size() - 1, false);
        assertEquals(categories, entries(my, R.id.wrap_category));
        remove(my, R.id.wrap_category, categories.size() - 1, true);
        assertEquals(categories.subList(0, categories.size() - 1), entries(my, R.id.wrap_category));
        while (((ViewGroup) my.findViewById(R.id.wrap_coverage)).getChildCount() > 0) remove(my, R.id.wrap_coverage, 0, true);
        click(my.findViewById(R.id.button_save));
        // With coverage empty but categories left, the save is refused for coverage.
        assertEquals("서비스 지역을 하나 이상 선택하세요.", toast());
        while (((ViewGroup) my.findViewById(R.id.wrap_category)).getChildCount() > 0) remove(my, R.id.wrap_category, 0, true);
        click(my.findViewById(R.id.button_save));
        // Both lists are now empty and the category toast is the one shown, so categories are
        // checked before coverage.
        assertEquals("관리 제품 분류를 하나 이상 선택하세요.", toast());
        assertFalse(my.isFinishing());
        // The server's password is unchanged, since no save got through.
        assertEquals(pw, serverUser("tech3").getString("pw"));
    }
}
