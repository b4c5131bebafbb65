/*
 * These tests exercise push messaging from the receiving end. They build Firebase RemoteMessages
 * from Bundles and hand them straight to the app's cFirebaseMessagingService, then check what
 * follows: the posted notification and the intent its tap starts, the broadcasts addressed to the
 * app's package, the dialog shown over the login screen, the topic set stored in the messaging
 * preferences, and the token stored in the app database under "uuid". Each test first brings the
 * app to a known screen, or clears SplashActivity's static fields, before it calls the service.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PushTest extends AppTest {

    @Test
    public void notificationMessageIsPostedAndShownOnLoginScreen() throws Exception {
        LoginActivity login = loginScreen();
        // The image is a file URI of a locally written red PNG, so loading it needs no network.
        // Passing an image also makes notification() add a link, which is why the dialog is
        // expected to carry the link button as its negative button.
        service().onMessageReceived(notification("점검 안내", "내일 서버 점검이 있습니다.", Uri.fromFile(png(Color.RED)).toString()));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager keeps every posted notification, so a size of exactly one shows that
        // one message led to one post.
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("점검 안내", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("내일 서버 점검이 있습니다.", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The dialog is not showing yet when onMessageReceived returns, so the test waits for
        // dialogOn to find it before reading its views.
        idleUntil(() -> dialogOn(login) != null);
        AlertDialog dialog = dialogOn(login);
        assertEquals("점검 안내", ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString());
        assertEquals("내일 서버 점검이 있습니다.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("링크열기", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ImageView image = dialog.findViewById(R.id.dialogImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The drawable is set some time after the dialog appears, so the test waits for it instead
        // of asserting at once.
        idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void eachNotificationCarriesItsOwnMessageToThisAppOnly() throws Exception {
        loginScreen();
        cFirebaseMessagingService service = service();
        service.onMessageReceived(notification("첫 안내", "첫 내용", Uri.fromFile(png(Color.RED)).toString()));
        // A null image makes notification() leave out both the image and the link keys. The
        // assertions below can then tell whether anything from the first message leaked into the
        // second.
        service.onMessageReceived(notification("둘째 안내", "둘째 내용", null));
        // broadcasts() keeps only intents whose action is the package name, so a count of two
        // means each message sent its own broadcast.
        idleUntil(() -> broadcasts().size() == 2);

        // Tapping the notification opens the second message, with no image or link of the first.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 1 must hold the second message's extras. getSavedIntent gives
        // the intent behind its PendingIntent, which is the one a tap would start.
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals("둘째 안내", tap.getStringExtra("title"));
        assertEquals("둘째 내용", tap.getStringExtra("message"));
        assertNull(tap.getStringExtra("imageUrl"));
        assertNull(tap.getStringExtra("linkUrl"));
        // broadcasts() keeps send order, so index 1 is the broadcast from the second message.
        Intent second = broadcasts().get(1);
        assertEquals("둘째 안내", second.getStringExtra("title"));
        assertNull(second.getStringExtra("imageUrl"));
        // The broadcasts go to this app alone.
        for (Intent sent : broadcasts()) assertEquals(app.getPackageName(), sent.getPackage());
    }

    @Test
    public void optOutAndOptInMessagesChangeTheTopic() {
        // The message starts the app's process: nothing of SplashActivity has run in it.
        SplashActivity.cSplash = null;
        // These are static fields and outlive any single activity, so they are set here explicitly
        // rather than relying on SplashActivity never having run.
        SplashActivity.appCode = "";
        SplashActivity.appName = "";
        cFirebaseMessagingService service = service();
        // The two data messages differ only in their title, and the title decides whether the
        // topic is added or removed. topics() then reads the subscription set back.
        service.onMessageReceived(dataMessage("앱알림 수신허용"));
        assertTrue(topics().contains("sltd"));
        service.onMessageReceived(dataMessage("앱알림 수신거부"));
        assertFalse(topics().contains("sltd"));
    }

    @Test
    public void newTokenIsStoredWhileSplashRunsAndOnceItHasHandedOn() {
        // setup() takes the splash through create, start and resume. isFinishing being false
        // confirms the token arrives while the splash is still in charge.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        service().onNewToken("token-new");
        assertEquals("token-new", cDbManager.getInstance(app).get_setting("uuid"));

        // Splash has opened the login screen and let go, as when the app runs in the background.
        loginScreen();
        // Unsubscribing first means the later contains check can only pass if onNewToken
        // subscribed to the topic again itself.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("sltd");
        service().onNewToken("token-later");
        assertEquals("token-later", cDbManager.getInstance(app).get_setting("uuid"));
        assertTrue(topics().contains("sltd"));
    }

    /** A notification message with a link, and an image when one is given. */
    private static RemoteMessage notification(String title, String body, String image) {
        // The keys follow the RemoteMessage(Bundle) layout: "from" is the sender, and keys
        // prefixed "notification." form the notification part. The image and the link are added
        // together or not at all.
        Bundle b = new Bundle();
        b.putString("from", "/topics/sltd");
        b.putString("notification.title", title);
        b.putString("notification.body", body);
        if (image != null) {
            b.putString("notification.image", image);
            b.putString("notification.link", "https://service.example/notice");
        }
        return new RemoteMessage(b);
    }

    /** The app's push broadcasts sent so far. */
    private List<Intent> broadcasts() {
        List<Intent> out = new ArrayList<>();
        // Filtering on an action equal to the package name drops any other broadcast recorded by
        // the shadow application.
        for (Intent i : shadowOf(app).getBroadcastIntents()) if ("kr.co.cymenix.s".equals(i.getAction())) out.add(i);
        return out;
    }

    /** The dialog shown on that activity, if any. */
    private static AlertDialog dialogOn(Activity activity) {
        // A dialog's context may be a ContextWrapper, such as a theme wrapper, around the
        // activity. Base contexts are therefore unwrapped until the activity or a non-wrapper is
        // reached. The first showing match is returned, or null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c != activity && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (c == activity && d.isShowing()) return (AlertDialog) d;
        }
        return null;
    }

    private static cFirebaseMessagingService service() {
        // Each call builds and creates a new service instance, running only onCreate.
        return Robolectric.buildService(cFirebaseMessagingService.class).create().get();
    }

    /**
     * With no "notification." keys, getNotification() gives null and the title and message arrive
     * only through the data map.
     */
    private static RemoteMessage dataMessage(String title) {
        Bundle b = new Bundle();
        b.putString("from", "/topics/sltd");
        b.putString("title", title);
        b.putString("message", title + " 처리되었습니다.");
        return new RemoteMessage(b);
    }

    private Set<String> topics() {
        // This reads the same preferences file and key that the messaging client writes, and gives
        // an empty set when nothing has been saved yet.
        return app.getSharedPreferences(FirebaseMessaging.PREFERENCES, 0).getStringSet(FirebaseMessaging.KEY_TOPICS, Set.of());
    }
}
