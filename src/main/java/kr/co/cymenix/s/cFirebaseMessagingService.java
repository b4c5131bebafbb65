/*
 * Receives Firebase Cloud Messaging messages, copies their title, body, image and link into
 * instance fields, and turns them into a system notification and in-app broadcasts.
 * onMessageReceived fills the fields from either the notification part or the data map, then calls
 * handleNow, which calls the no-argument sendNotification. That method posts the notification and
 * starts a worker thread, which packs the same fields into a Message for mHandler, whose
 * handleMessage sends a broadcast. Because the fields are shared, the notification, the tap
 * intent's extras and the broadcast all carry the most recent values. onNewToken stores the token
 * in the app's database and subscribes to the appCode topic.
 */
package kr.co.cymenix.s;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

// FirebaseMessagingService 를 상속받아 FCM을 이용할 서비스를 만듭니다.
public class cFirebaseMessagingService extends FirebaseMessagingService {


    // 푸쉬서비스 활용 샘플 로그
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by onMessageReceived, sendNotification and the worker thread; each message overwrites
     * them, a value the message leaves unset with null.
     */
    private String title = "";
    private String message = "";
    private String imageUrl = "";
    private String linkUrl = "";
    /**
     * Used as the notification channel name on Oreo and above; the data branch replaces it and
     * appCode with SplashActivity's values when that activity reference is available.
     */
    private String appName = "(주)예시 방문서비스관리";
    /**
     * Serves both as the notification channel id and as the FCM topic name for subscribe and
     * unsubscribe.
     */
    private String appCode = "sltd";

    // 앱이 현재 foreground 상태일 때 호출
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, remoteMessage.getFrom());
        // 메시지 처리..
        Log.e(TAG, "Message Receive!! ");
        // A message with a notification part takes this branch; data-only messages take the else
        // branch, which is also where topic opt-in and opt-out are handled.
        if (remoteMessage.getNotification() != null) {
            try {
                Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                String getMessage = remoteMessage.getNotification().getBody();

                // 제목, 본문값 넣기
                RemoteMessage.Notification notify = remoteMessage.getNotification();
                // Null title or body become empty strings, so sendNotification's emptiness checks
                // decide what is shown.
                title = notify.getTitle();
                message = notify.getBody();
                if(title == null) title = "";
                if(message == null) message = "";

                // 이미지, 링크값 넣기
                try { imageUrl = notify.getImageUrl().toString(); } catch (Exception ime) { imageUrl = null; }
                // When getImageUrl or getLink returns null, toString throws and the catch clears
                // the field, so an image or link of a previous message does not carry over.
                try { linkUrl = notify.getLink().toString(); }     catch (Exception lme) { linkUrl = null; }

                // 수신 데이타가 없으면 퇴장
                if (TextUtils.isEmpty(getMessage)) {
                    // With an empty body nothing is broadcast and handleNow is not called, so no
                    // notification is posted for this message.
                    Log.e(TAG, "ERR: Message data is empty...");
                } else {
                    // 수신 데이타가 있으면요...
                    // 도착한 메시지를 브로드캐스트 메시지로 전달
                    Intent intent = new Intent("kr.co.cymenix.s");
                    // The body goes out under the extra "msg" through LocalBroadcastManager, so
                    // only receivers registered inside this app's process for this action receive
                    // it.
                    intent.putExtra("msg", getMessage);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                    // Runs after the local broadcast, using the fields set above to build the
                    // system notification.
                    handleNow();
                }
            } catch (Exception e){
                // Any runtime failure in this branch is logged and swallowed, so that message
                // produces no notification.
                Log.e(TAG, "FCM Error : " + e.getMessage() + e.getStackTrace());
            }
        } else {
            // Data-only payloads; a message with an empty data map is ignored entirely.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "Message data payload: " + remoteMessage.getData());
                // SplashActivity's appName and appCode are static and stay "" until it runs, so
                // they are taken only while it is set; otherwise the declared values are kept.
                if (SplashActivity.cSplash != null) { appName = SplashActivity.appName; appCode = SplashActivity.appCode; }
                Map<String, String> data = remoteMessage.getData();
                // Missing keys yield null from the map; sendNotification then returns early
                // without notifying.
                title   = data.get("title");
                message = data.get("message");
                try {imageUrl = data.get("image");} catch (Exception e) { }
                try {linkUrl  = data.get("link");}  catch (Exception e) { }

                // 제목, 본문값 넣기
                RemoteMessage.Notification notify = remoteMessage.getNotification();
                if(notify != null) {
                    title   = notify.getTitle();
                    message = notify.getBody();
                    try {imageUrl = notify.getImageUrl().toString();}catch (Exception e) { }
                    try {linkUrl  = notify.getLink().toString();}    catch (Exception e) { }
                }

                // A title equal to the opt-out text unsubscribes from the appCode topic and the
                // opt-in text subscribes to it; in both cases the message still continues to
                // handleNow and is shown.
                if(title != null && !title.equals("")) {
                    if(title.equals("앱알림 수신거부"))
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(appCode);
                    else if(title.equals("앱알림 수신허용"))
                        FirebaseMessaging.getInstance().subscribeToTopic(appCode);
                }

                handleNow();
            }
        }

    }

    /**
     * Runs on the calling thread; only the broadcast step inside sendNotification moves to another
     * thread.
     */
    private void handleNow() {
        sendNotification();  //메시지 알림을 보냄..
        Log.d(TAG, "Short lived task is done.");
    }

    // 토큰 생성 매소드
    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.e(TAG, "Refreshed token");

        // 이 메소드는 토큰이 업데이트 될시 호출됩니다.
        // 기존 토큰을 재확인 또는 서버에 다시 등록하려면 아래 메소드가 필요
        sendRegistrationToServer(refreshedToken);
    }
    /**
     * Saves the token under "uuid" in the app's database and subscribes to the appCode topic,
     * whether or not SplashActivity is running when the token arrives.
     */
    private void sendRegistrationToServer(String token) {
        cDbManager.getInstance(getApplicationContext()).set_setting("uuid", token);

        // 여기서 appCode로 구독한다...

        FirebaseMessaging.getInstance().subscribeToTopic(appCode);

        Log.e(TAG, "here ! sendRegistrationToServer!");
    }

    private void sendNotification(Map<String, String> data) {
        Intent notificationIntent;
        // Picks the activity to open: SplashActivity when its static reference is set, otherwise
        // LoginActivity, otherwise MainActivity.
        if (SplashActivity.cSplash != null)
            notificationIntent = new Intent(this, SplashActivity.class);
        else if (LoginActivity.cLogin != null)
            notificationIntent = new Intent(this, LoginActivity.class);
        else
            notificationIntent = new Intent(this, MainActivity.class);

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("notification_id", 0);
        String getMessage = "";
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        int noti_id = 1;
        String channelId = appCode;
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("(주)예시 알림메시지")
                        .setContentText(getMessage)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id replaces any earlier notification with id 1, the same id the other
        // sendNotification uses.
        notificationManager.notify(noti_id, notificationBuilder.build());
    }


    private void sendNotification() {
        try {

            // Returns when either field is null or both are empty; a message with only a title or
            // only a body still gets a notification but no broadcast.
            if (title == null || message == null || ("".equals(title) && "".equals(message)))
                return;
            // 제목과 본문이 모두 있으면 핸들러를 통해 브로드캐스트 전송
            if (!"".equals(title) && !"".equals(message)){
                // The worker reads the fields when it runs, not at this point, so a message
                // handled before it runs changes what it broadcasts.
                thread t = new thread(mHandler);
                t.start();
            }

            Intent notificationIntent;
            if(SplashActivity.cSplash != null) notificationIntent = new Intent(this, SplashActivity.class);
            else if(LoginActivity.cLogin != null) notificationIntent = new Intent(this, LoginActivity.class);
            else notificationIntent = new Intent(this, MainActivity.class);

            // These extras let the opened activity display the message and follow its image and
            // link.
            notificationIntent.putExtra("title" , title);
            notificationIntent.putExtra("message", message);
            notificationIntent.putExtra("imageUrl", imageUrl);
            notificationIntent.putExtra("linkUrl", linkUrl);

            // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance of the activity
            // instead of stacking a new one.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT lets the pending intent be sent only once; FLAG_UPDATE_CURRENT puts
            // this message's extras into a pending intent not yet sent.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = null;
            NotificationManagerCompat notiManager = NotificationManagerCompat.from(getApplicationContext());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only while no channel with id appCode exists, so its
                // visible name stays whatever appName was on first creation.
                if (notiManager.getNotificationChannel(appCode) == null) {
                    NotificationChannel mChannel = new NotificationChannel(
                            appCode, appName, NotificationManager.IMPORTANCE_DEFAULT
                    );
                    notiManager.createNotificationChannel(mChannel);
                }
                mBuilder = new NotificationCompat.Builder(getApplicationContext(), appCode);
            } else {
                // NotificationCompat does not use the channel id below Oreo, so this id has no
                // effect there.
                mBuilder = new NotificationCompat.Builder(getApplicationContext(), "oneTime");
            }

            mBuilder.setContentTitle(title).
                    setContentText(message).
                    setSmallIcon(R.drawable.ic_launcher_background).
                    setAutoCancel(true).
                    setContentIntent(contentIntent).
                    setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            Notification notification = mBuilder.build();
            // Id 1 is fixed, so each new message replaces the previous notification instead of
            // adding another.
            notiManager.notify(1, notification);
        } catch (Exception e) {
            Log.e(TAG, "FCM receive Error : " + e.getMessage());
        }
    }


    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this service, and handleMessage runs on that thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            intent.setAction("kr.co.cymenix.s");
            intent.putExtra("title", msg.getData().getString("title"));
            intent.putExtra("message", msg.getData().getString("message"));
            intent.putExtra("imageUrl", msg.getData().getString("imageUrl"));
            intent.putExtra("linkUrl", msg.getData().getString("linkUrl"));
            // This is Context.sendBroadcast rather than the local one in onMessageReceived, kept
            // to this app's package, and it carries title, message, imageUrl and linkUrl extras
            // instead of "msg".
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    };

    // 메인 쓰레드에서 받을수 없다..
    // 위에의 값을 전역값으로 더미 쓰레드에서 돌림..
    class thread extends Thread {
        Handler handler;
        public thread(Handler handler){
            this.handler = handler;
        }
        @Override
        public void run() {
            // obtainMessage ties the message to this handler, so sendMessage at the end delivers
            // it on the handler's thread.
            Message msg = handler.obtainMessage();
            Bundle bun = new Bundle();
            bun.putString("title", title);
            bun.putString("message", message);
            bun.putString("imageUrl", imageUrl);
            bun.putString("linkUrl", linkUrl);
            msg.setData(bun);
            handler.sendMessage(msg);
        }
    }



}
