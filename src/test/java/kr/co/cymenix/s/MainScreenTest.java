/*
 * Robolectric tests of MainActivity's main screen for tech4. They cover the today and in-progress
 * counts, the list dialog behind each button, and the mode, viewKey and viewDate that a picked row
 * sets. They also cover logout and which records the counts and lists leave out. Records are
 * either written through the app's screens or put straight into cDbManager with record and save
 * before logging in, so the main screen reads them when it opens.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kr.co.cymenix.s.model.cWork;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenShowsNameAndCountsAndHandsOnInItsModes() throws Exception {
        MainActivity main = mainScreen("tech4", "pass4444");
        assertEquals("최기사", text(main, R.id.text_name));
        assertEquals("0건", text(main, R.id.text_today));
        assertEquals("0건", text(main, R.id.text_ing));

        click(view(main, R.id.button_write));
        assertTrue(shown(main) instanceof WriteFragment);
        assertEquals(0, main.mode);
        int seq = saveNewRecord(main, "미래센터", "", null, "1층(2)");
        // Back on the main screen the counts are refreshed.
        assertTrue(shown(main) instanceof MainFragment);
        assertEquals("1건", text(main, R.id.text_today));
        assertEquals("1건", text(main, R.id.text_ing));

        // Each row holds a list button, the screen a picked row must open, and the mode it must
        // set. Today's list opens read-only (3), the approval list opens editable (1), and the
        // in-progress list opens the write screen (2).
        Object[][] lists = {
                {R.id.button_today, ApprFragment.class, 3},
                {R.id.button_appr, ApprFragment.class, 1},
                {R.id.button_ing, WriteFragment.class, 2},
        };
        for (Object[] list : lists) {
            pickRow(openList(main, (Integer) list[0]), 0);
            assertEquals(list[1], shown(main).getClass());
            assertEquals(list[2], main.mode);
            assertEquals(seq, main.viewKey);
            assertEquals(common.getNowDate(), main.viewDate);
            // Going back must reset mode and viewKey to 0, so each list is tried from the same
            // main-screen state.
            back(main);
            assertTrue(shown(main) instanceof MainFragment);
            assertEquals(0, main.mode);
            assertEquals(0, main.viewKey);
        }

        // Earlier starts are drained so the next drainStarted returns the start made by the photo
        // row.
        drainStarted();
        pickRow(openList(main, R.id.button_photo), 0);
        assertEquals(PhotoActivity.class.getName(), drainStarted().getComponent().getClassName());
        // The photo list opens a separate activity but still sets mode 2 and viewKey, as the
        // in-progress list does.
        assertEquals(2, main.mode);
        assertEquals(seq, main.viewKey);

        click(view(main, R.id.button_search));
        assertTrue(shown(main) instanceof SearchFragment);
        // The search screen's work is allowed to end before the menu is used.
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
        // The looper runs the logout before the setting and the finishing are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("N", db.get_setting("auto_login"));
        assertTrue(main.isFinishing());
        open(LoginActivity.class, shadowOf(app).getNextStartedActivity());

        // A restart (permissions already granted, so Splash goes straight to its check) no longer logs in.
        assertEquals(LoginActivity.class.getName(), restartApp().getComponent().getClassName());
    }

    @Test
    public void countsAndListsLeaveOutSentRecordsAndOtherDays() {
        LoginActivity login = loginScreen();
        cDbManager db = cDbManager.getInstance(app);
        String today = common.getNowDate();
        // Three records are made: today's unsent one with two locations, yesterday's unsent one
        // with one location, and today's one with one location. The last is then marked sent with
        // updateSend.
        int unsent = save(db, record(today, 5, "미래센터", 2));
        db.saveWork(record(daysAgo(1), 5, "미래센터", 1));
        int sent = save(db, record(today, 1, "한빛병원", 1));
        db.updateSend(sent, "", "", null, "");
        MainActivity main = open(MainActivity.class, logIn(login, "tech4", "pass4444", false));

        // Today's count includes both of today's records, sent or not, giving 2. The in-progress
        // count has only the unsent one, giving 1. Yesterday's record counts in neither.
        assertEquals("2건", text(main, R.id.text_today));
        assertEquals("1건", text(main, R.id.text_ing));

        // Rows show the date as yyyy-MM-dd, while records store yyyyMMdd (see daysAgo). Each row
        // reads seq|date|name|count, where the last field equals the number of locations the
        // record was built with.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        String unsentRow = unsent + "|" + day + "|미래센터|2";
        // The approval, in-progress and photo lists each hold only today's unsent record.
        for (int button : new int[]{R.id.button_appr, R.id.button_ing, R.id.button_photo}) {
            Dialog list = openList(main, button);
            assertEquals(Arrays.asList(unsentRow), rows(list));
            list.dismiss();
        }
        Dialog todays = openList(main, R.id.button_today);
        // Today's list holds both of today's records, sent included, in the order given.
        assertEquals(Arrays.asList(sent + "|" + day + "|한빛병원|1", unsentRow), rows(todays));
        // A row opens the record it shows (seq 3 here, not a position).
        pickRow(todays, 0);
        assertEquals(sent, main.viewKey);
        assertTrue(shown(main) instanceof ApprFragment);
        idleUntilDone();
    }

    @Test
    public void anEmptyListGivesANoticeInsteadOfADialog() {
        LoginActivity login = loginScreen();
        cDbManager db = cDbManager.getInstance(app);
        // The only record is today's but already sent, so the in-progress list has nothing to
        // show.
        int sent = save(db, record(common.getNowDate(), 5, "미래센터", 1));
        db.updateSend(sent, "", "", null, "");
        MainActivity main = open(MainActivity.class, logIn(login, "tech4", "pass4444", false));

        click(view(main, R.id.button_ing));
        assertEquals("해당하는 점검표가 없습니다.", toast());
        Dialog latest = ShadowDialog.getLatestDialog();
        // No list dialog may be showing: either none was made, or the latest one is closed.
        assertTrue(latest == null || !latest.isShowing());
        assertEquals(0, main.mode);
    }

    // --- helpers ---

    private static List<String> rows(Dialog list) {
        // Each row is taken as the string the list's adapter holds at that position.
        ListView rows = list.findViewById(R.id.listview);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) items.add((String) rows.getAdapter().getItem(i));
        return items;
    }

    /** Lets the screen's job end, then presses the system back key. */
    private static void back(MainActivity main) {
        idleUntilDone();
        main.getOnBackPressedDispatcher().onBackPressed();
        // The looper is idled after back so the screen change is done before the caller checks the
        // shown fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a record through the app's own cDbManager; returns its seq. */
    private static int save(cDbManager db, cWork record) {
        db.saveWork(record);
        // The new record's seq is taken as the highest seq after saving, which assumes saveWork
        // gives each new record the largest seq.
        return db.getWorkMaxSeq();
    }

    /**
     * Builds a type-1 record with an empty model list and a location JSON array of the given size.
     * For 2 it is [{"key":0,"label":"L0"},{"key":1,"label":"L1"}], and for 0 it is [].
     */
    private static cWork record(String day, int vcode, String vname, int locations) {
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

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        // Dates are stored as yyyyMMdd. With days 1 this is yesterday, and Calendar.add carries
        // the change across month and year ends.
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }
}
