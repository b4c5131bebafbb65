package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kr.co.cymenix.s.model.cWork;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenShowsNameAndCountsAndHandsOnInItsModes() {
        MainActivity main = mainScreen("tech4", "pass4444");
        assertEquals("최기사", text(main, R.id.text_name));
        assertEquals("0건", text(main, R.id.text_today));
        assertEquals("0건", text(main, R.id.text_ing));

        click(view(main, R.id.button_write));
        assertTrue(shown(main) instanceof WriteFragment);
        assertEquals(0, main.mode);
        int seq = saveNewRecord(main, "미래센터", "1층");
        // Back on the main screen the counts are refreshed.
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals("1건", text(main, R.id.text_today));
        assertEquals("1건", text(main, R.id.text_ing));

        Object[][] lists = {
                {R.id.button_today, ApprFragment.class, 3},
                {R.id.button_appr, ApprFragment.class, 1},
                {R.id.button_ing, WriteFragment.class, 2},
        };
        for (Object[] list : lists) {
            pick(listOf(main, (Integer) list[0]), 0);
            assertEquals(list[1], shown(main).getClass());
            assertEquals(list[2], main.mode);
            assertEquals(seq, main.viewKey);
            assertEquals(common.getNowDate(), main.viewDate);
            back(main);
            assertTrue(shown(main) instanceof MainFragment);
            assertEquals(0, main.mode);
            assertEquals(0, main.viewKey);
        }

        drainStarted();
        pick(listOf(main, R.id.button_photo), 0);
        assertEquals(PhotoActivity.class.getName(), drainStarted().getComponent().getClassName());
        assertEquals(2, main.mode);
        assertEquals(seq, main.viewKey);

        click(view(main, R.id.button_search));
        assertTrue(shown(main) instanceof SearchFragment);
        idleUntilDone();

        shadowOf(main).clickMenuItem(R.id.action_myinfo);
        assertEquals(MyInfoActivity.class.getName(), drainStarted().getComponent().getClassName());
    }

    @Test
    public void logOutClearsAutoLoginAndARestartStopsAtLogin() {
        MainActivity main = open(MainActivity.class, logIn(loginScreen(), "tech4", "pass4444", true));
        cDbManager db = cDbManager.getInstance(app);
        assertEquals("Y", db.get_setting("auto_login"));

        shadowOf(main).clickMenuItem(R.id.action_logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N", db.get_setting("auto_login"));
        assertTrue(main.isFinishing());
        open(LoginActivity.class, shadowOf(app).getNextStartedActivity());

        // A restart (permissions already granted, so Splash goes straight to its check) no longer logs in.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countsAndListsLeaveOutSentRecordsAndOtherDays() {
        LoginActivity login = loginScreen();
        cDbManager db = cDbManager.getInstance(app);
        String today = common.getNowDate();
        int unsent = save(db, record(today, 5, "미래센터", 2));
        db.saveWork(record(daysAgo(1), 5, "미래센터", 1));
        int sent = save(db, record(today, 1, "한빛병원", 1));
        db.updateSend(sent, "", "", null, "");
        MainActivity main = open(MainActivity.class, logIn(login, "tech4", "pass4444", false));

        assertEquals("2건", text(main, R.id.text_today));
        assertEquals("1건", text(main, R.id.text_ing));

        String day = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        String unsentRow = unsent + "|" + day + "|미래센터|2";
        for (int button : new int[]{R.id.button_appr, R.id.button_ing, R.id.button_photo}) {
            Dialog list = listOf(main, button);
            assertEquals(Arrays.asList(unsentRow), rows(list));
            list.dismiss();
        }
        Dialog todays = listOf(main, R.id.button_today);
        assertEquals(Arrays.asList(sent + "|" + day + "|한빛병원|1", unsentRow), rows(todays));
        // A row opens the record it shows (seq 3 here, not a position).
        pick(todays, 0);
        assertEquals(sent, main.viewKey);
        assertTrue(shown(main) instanceof ApprFragment);
        idleUntilDone();
    }

    @Test
    public void anEmptyListGivesANoticeInsteadOfADialog() {
        LoginActivity login = loginScreen();
        cDbManager db = cDbManager.getInstance(app);
        int sent = save(db, record(common.getNowDate(), 5, "미래센터", 1));
        db.updateSend(sent, "", "", null, "");
        MainActivity main = open(MainActivity.class, logIn(login, "tech4", "pass4444", false));

        click(view(main, R.id.button_ing));
        assertEquals("해당하는 점검표가 없습니다.", toast());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
        assertEquals(0, main.mode);
    }

    // --- helpers (also used by PhotoTest) ---

    static View view(MainActivity main, int id) {
        return shown(main).requireView().findViewById(id);
    }

    static String text(MainActivity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    /** The check box or button under root whose text is the label (a quantity may follow it). */
    static TextView labelled(View root, String label) {
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (t.equals(label) || t.startsWith(label + "(")) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = labelled(((ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** In the WriteFragment shown: picks the vendor through SelectActivity, checks the locations, saves. */
    static int saveNewRecord(MainActivity main, String vendor, String... locations) {
        idleUntilDone();
        click(view(main, R.id.text_vendor));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, picker.intent).setup().get();
        click(labelled(select.findViewById(R.id.btnWrap), vendor));
        shadowOf(main).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        idleUntilDone();
        for (String location : locations) click(labelled(view(main, R.id.wrap_location), location));
        click(view(main, R.id.button_save));
        idleUntilDone();
        return cDbManager.getInstance(main).getWorkMaxSeq();
    }

    /** Presses a list button; returns the list dialog it shows. */
    static Dialog listOf(MainActivity main, int button) {
        click(view(main, button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static List<String> rows(Dialog list) {
        ListView rows = list.findViewById(R.id.listview);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) items.add((String) rows.getAdapter().getItem(i));
        return items;
    }

    static void pick(Dialog list, int position) {
        ListView rows = list.findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's job end, then presses the system back key. */
    static void back(MainActivity main) {
        idleUntilDone();
        main.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empties the record of started activities; returns the last one. */
    static Intent drainStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    /** Saves a record through the app's own cDbManager; returns its seq. */
    static int save(cDbManager db, cWork record) {
        db.saveWork(record);
        return db.getWorkMaxSeq();
    }

    static cWork record(String day, int vcode, String vname, int locations) {
        cWork w = new cWork();
        w.setCdate(day);
        w.setVcode(vcode);
        w.setVname(vname);
        w.setType(1);
        w.setModel("[]");
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < locations; i++) json.append(i > 0 ? "," : "").append("{\"key\":").append(i).append(",\"label\":\"L").append(i).append("\"}");
        w.setLocation(json.append("]").toString());
        return w;
    }

    static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }
}
