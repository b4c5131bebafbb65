package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as a new user does, from SplashActivity on, against the company server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
    };

    Application app;

    @Before
    public void newInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new install: the app's process-wide database helper starts over.
        ReflectionHelpers.setStaticField(cDbManager.class, "sInstance", null);
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", 443)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }

    /** Lets the main looper, its clock and the app's worker threads run until the condition holds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app's progress dialog is gone, i.e. a worker thread's job has ended. */
    static void idleUntilDone() {
        idleUntil(() -> {
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Launches SplashActivity, grants what it asks for as the user does, and returns what it opens. */
    Intent startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(app).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(1, PERMISSIONS, granted);
        idleUntil(splash::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    LoginActivity loginScreen() {
        return open(LoginActivity.class, startApp());
    }

    /** Types id and password into the login screen and presses the button; returns what opens. */
    Intent logIn(LoginActivity login, String id, String pw, boolean autoLogin) {
        ((TextView) login.findViewById(R.id.edit_id)).setText(id);
        ((TextView) login.findViewById(R.id.edit_pwd)).setText(pw);
        ((android.widget.CheckBox) login.findViewById(R.id.check_auto_login)).setChecked(autoLogin);
        click(login.findViewById(R.id.button_login));
        idleUntilDone();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the app again in the same install (its permissions are already granted); returns what it opens. */
    Intent restartApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(splash::isFinishing);
        return shadowOf(app).getNextStartedActivity();
    }

    /** From a new install through the login screen to the main screen. */
    MainActivity mainScreen(String id, String pw) {
        return open(MainActivity.class, logIn(loginScreen(), id, pw, false));
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment the main screen's nav host shows now. */
    static Fragment shown(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_content_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Runs the body while requests go to a proxy at a closed port, as on a network that drops them: plain http ones only, or all. */
    static void unreachable(boolean httpsToo, Runnable body) throws IOException {
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        String[] keys = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
        int n = httpsToo ? 4 : 2;
        String[] old = new String[n];
        for (int i = 0; i < n; i++) {
            old[i] = System.getProperty(keys[i]);
            System.setProperty(keys[i], i % 2 == 0 ? "127.0.0.1" : String.valueOf(closedPort));
        }
        try {
            body.run();
        } finally {
            for (int i = 0; i < n; i++) {
                if (old[i] == null) System.clearProperty(keys[i]);
                else System.setProperty(keys[i], old[i]);
            }
        }
    }

    /** The company server stand-in's saved state. */
    static JSONObject serverState() throws Exception {
        File f = new File(System.getProperty("stub.dir"), "state.json");
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    static JSONObject serverUser(String id) throws Exception {
        JSONArray users = serverState().getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("id").equals(id)) return users.getJSONObject(i);
        }
        throw new AssertionError("no user " + id);
    }

    /** Empties the record of started activities; returns the last one. */
    static Intent drainStarted() {
        Intent last = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = next;
        return last;
    }

    // ---- views ----

    /** A view of the fragment the main screen's nav host shows now. */
    static <T extends View> T view(MainActivity main, int id) {
        return view(shown(main), id);
    }

    static <T extends View> T view(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    /** The text a text view, button or check box shows. */
    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(MainActivity main, int id) {
        return text(view(main, id));
    }

    static String text(Fragment fragment, int id) {
        return text(view(fragment, id));
    }

    static List<String> texts(List<? extends View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(text(v));
        return out;
    }

    /** The views of the type under root, root included, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The first view of the type under root whose text is the label, or null. */
    static <T extends TextView> T labelled(View root, Class<T> type, String label) {
        for (T v : all(root, type)) if (text(v).equals(label)) return v;
        return null;
    }

    /** The check box under root whose text is the label (a location's quantity follows it when above 1). */
    static AppCompatCheckBox box(View root, String label) {
        AppCompatCheckBox box = labelled(root, AppCompatCheckBox.class, label);
        if (box == null) throw new AssertionError("no box " + label);
        return box;
    }

    /** The "label" of each object of a JSON array, in order. */
    static List<String> labels(String json) throws Exception {
        List<String> out = new ArrayList<>();
        JSONArray a = new JSONArray(json);
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i).getString("label"));
        return out;
    }

    // ---- pictures ----

    static Bitmap bitmap(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** A colour rounded to pure red, green, blue, white or black (JPEG shifts a picture's colours a little). */
    static int roundedColor(int c) {
        return Color.rgb(Color.red(c) > 128 ? 255 : 0, Color.green(c) > 128 ? 255 : 0, Color.blue(c) > 128 ? 255 : 0);
    }

    /** The rounded colour of a picture's middle. */
    static int middleColor(Bitmap b) {
        return roundedColor(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
    }

    /** A small picture of one colour, as a PNG file. */
    static File png(int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    // ---- screens started for a result: SelectActivity, SignpadActivity, the image picker ----

    /** Clicks the caller's view; returns the screen it started for a result. */
    static ShadowActivity.IntentForResult startedBy(Activity caller, View view) {
        click(view);
        return shadowOf(caller).getNextStartedActivityForResult();
    }

    /** Hands the result of the screen started for a result back to its caller. */
    static void handBack(Activity caller, ShadowActivity.IntentForResult started, Activity screen) {
        shadowOf(caller).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idleUntilDone();
    }

    /** Clicks a picker field, presses the choice's button in SelectActivity and hands the pick back; returns the choices offered. */
    static List<String> pickChoice(Activity caller, View field, String choice) {
        ShadowActivity.IntentForResult started = startedBy(caller, field);
        SelectActivity select = open(SelectActivity.class, started.intent);
        View buttons = select.findViewById(R.id.btnWrap);
        List<String> offered = texts(all(buttons, Button.class));
        Button button = labelled(buttons, Button.class, choice);
        assertNotNull("no choice " + choice, button);
        click(button);
        assertTrue(select.isFinishing());
        handBack(caller, started, select);
        return offered;
    }

    /** Draws a line across the middle of the signature pad. */
    static void draw(View pad) {
        float y = pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
        for (int x = 10; x < pad.getWidth(); x += 10) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, pad.getWidth(), y, 0));
    }

    /** Clicks the signature field, draws on the pad it opens, saves and hands the signature back. */
    static void sign(Activity caller, View field) {
        ShadowActivity.IntentForResult started = startedBy(caller, field);
        SignpadActivity pad = open(SignpadActivity.class, started.intent);
        draw(pad.findViewById(R.id.signature_pad));
        click(pad.findViewById(R.id.save_button));
        assertTrue(pad.isFinishing());
        handBack(caller, started, pad);
    }

    /** Clicks a photo field and answers the image picker it opens with a small picture of one colour. */
    static void pickPhoto(Activity caller, View field, int color) throws IOException {
        ShadowActivity.IntentForResult started = startedBy(caller, field);
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals("image/*", started.intent.getType());
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(color))));
        idleUntilDone();
    }

    // ---- the main screen's lists and the write screen ----

    /** Presses a list button of the main screen; returns the list dialog it shows. */
    static Dialog openList(MainActivity main, int button) {
        click(view(main, button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static void pickRow(Dialog list, int position) {
        ListView rows = list.findViewById(R.id.listview);
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the first row of a main screen list and waits for the screen it opens. */
    static void openFirstRow(MainActivity main, int listButton) {
        pickRow(openList(main, listButton), 0);
        idleUntilDone();
    }

    static void openWrite(MainActivity main) {
        click(main.findViewById(R.id.button_write));
        idleUntilDone();
        assertTrue(shown(main) instanceof WriteFragment);
    }

    /** In the write screen: picks the vendor through SelectActivity; returns the vendors offered. */
    static List<String> pickVendor(MainActivity main, String name) {
        return pickChoice(main, view(main, R.id.text_vendor), name);
    }

    /** Opens the write screen from the main screen and saves a record there (see saveNewRecord); returns its seq. */
    static int writeRecord(MainActivity main, String vendor, String memo, Integer photoColor, String... boxes) throws IOException {
        openWrite(main);
        return saveNewRecord(main, vendor, memo, photoColor, boxes);
    }

    /** In the write screen shown: the vendor, the boxes, the memo, and type 2 with a photo when photoColor is given; saves; returns the record's seq. */
    static int saveNewRecord(MainActivity main, String vendor, String memo, Integer photoColor, String... boxes) throws IOException {
        idleUntilDone();
        pickVendor(main, vendor);
        for (String label : boxes) click(box(view(main, R.id.wrap_location), label));
        if (photoColor != null) {
            click(view(main, R.id.check_type2));
            pickPhoto(main, view(main, R.id.iv_photo_before1), photoColor);
        }
        ((TextView) view(main, R.id.edit_memo)).setText(memo);
        click(view(main, R.id.button_save));
        idleUntilDone();
        assertEquals("저장되었습니다.", toast());
        return cDbManager.getInstance(main).getWorkMaxSeq();
    }
}
