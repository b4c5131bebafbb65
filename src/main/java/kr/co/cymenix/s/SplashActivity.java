/*
 * Runs the startup screen. onCreate loads the app code and name, prepares the settings tables,
 * copies notification extras from the launching intent into static fields, subscribes to a
 * messaging topic, registers a receiver for push messages and checks permissions. Once every
 * permission is granted, startLoading waits 100 ms. A worker thread then runs check_network, which
 * sends either an empty request or an encrypted auto-login request, decrypts the reply and sets
 * net_alive and is_login. The thread signals handler2, so check_result runs on the main thread,
 * saves the server settings, opens the main or login screen and finishes.
 */
package kr.co.cymenix.s;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static reference to the running instance, set in onCreate and set back to null just before
     * finish() in check_result.
     */
    public static Context cSplash;
    public static String appCode = "";              // 어플코드(SI)명
    public static String appName = "";              // 어플의 활용명

    /**
     * "1" means the launching intent carried a "title" extra and the other noty_ fields were
     * filled from it; the fields are static, so they outlive this activity.
     */
    public static String noty_exist = "0";
    public static String noty_title = "";
    public static String noty_msg = "";
    public static String noty_img = "";
    public static String noty_link = "";

    /**
     * Both flags are written on the worker thread in check_network and read by check_result only
     * after handler2 gets its message, so check_result sees their final values.
     */
    private boolean net_alive = false;              // 네트워크연결이 정상인지
    private boolean is_login = false;               // 정상적으로 로그인 했는지 확인(자동로그인)
    /**
     * Decoded server reply, kept so check_result can copy its fields into the settings table.
     */
    JSONObject net_result;
    cDbManager db;
    private static final String Tag = SplashActivity.class.getSimpleName();


    // 스레드내의 핸들러 처리를 위해서 필요하다
    Handler handler = new Handler();
    /**
     * Error text from check_network; an empty string means the run had no exception.
     */
    String threadMessage = "";

    final int PERMISSION_REQUEST_CODE = 1;
    String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE ,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
    };
    private String noPermission;

    /**
     * checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). Each denial
     * lowers result and appends the short name to noPermission, e.g. two denials give "CAMERA,
     * ACCESS_FINE_LOCATION" and result -2. noPermission is reset on each call, so it lists only
     * the latest check.
     */
    public boolean hasPermissions(String[] permissions) {
        int result = 0; noPermission = "";
        for (int i=0; i<permissions.length; i++) {
            int p = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]);
            if(p < 0) {
                result += p;
                noPermission += (noPermission.equals("")?"":", ")+permissions[i].replace("android.permission.", "");
            }
        }
        return (result == PackageManager.PERMISSION_GRANTED);
    }

    private void requestNecessaryPermissions(String[] permissions) {
        // The user's answer arrives in onRequestPermissionsResult with PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE :
                // Re-checks the whole PERMISSIONS list instead of reading grantResult, so
                // permissions granted earlier also count.
                if (!hasPermissions(PERMISSIONS)) {
                    common.showNotify(this, noPermission);
                    // On any denial loading never starts; only the notice and the message box are
                    // shown.
                    common.showMessageBoxOK(this, "앱 권한 필요", noPermission +" 권한이 없어 종료됩니다.");
                } else {
                    startLoading();
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cSplash = this;
        appCode = getResources().getString(R.string.app_code);
        appName = getResources().getString(R.string.app_name);

        db = cDbManager.getInstance(getApplicationContext());

        // Loading starts here only when everything is already granted; otherwise it waits for the
        // permission callback.
        if (!hasPermissions(PERMISSIONS)) {
            requestNecessaryPermissions(PERMISSIONS);
        } else {
            startLoading();
        }

        // This runs before the delayed start_thread, because postDelayed queues the work on the
        // main thread behind the rest of onCreate, so the tables exist before check_network reads
        // settings.
        if (!db.checkTables()) {
            db.makeTables(true);
        }

        try {
            Intent intent = getIntent();
            // Only a "title" extra marks a notification launch; the message, image and link extras
            // may still be null.
            if (intent != null && intent.hasExtra("title")) {
                noty_exist = "1";
                noty_title = intent.getStringExtra("title");
                noty_msg = intent.getStringExtra("message");
                noty_img = intent.getStringExtra("imageUrl");
                noty_link = intent.getStringExtra("linkUrl");
            }
        } catch (Exception e) {
            common.showNotify(this, e.getMessage());
        }

        // The topic name is the app code from resources; success or failure is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic(appCode).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.i("sltd", "구독 요청 성공");
                } else {
                    Log.i("sltd", "구독 요청 실패");
                }
            }
        });


        registerReceiver();

    }

    private BroadcastReceiver updateUIReceiver;
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach the receiver; it is registered here and
        // unregistered in onStop.
        intentFilter.addAction("kr.co.cymenix.s");
        updateUIReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String title = intent.getStringExtra("title");
                String message = intent.getStringExtra("message");
                String imageUrl = intent.getStringExtra("imageUrl");
                String linkUrl = intent.getStringExtra("linkUrl");

                // Missing extras become null Uris instead of being passed to Uri.parse.
                Uri uri_image = imageUrl == null ? null : Uri.parse(imageUrl);
                Uri uri_link = linkUrl == null ? null : Uri.parse(linkUrl);
                SplashActivity.this.showNotification(title, message, uri_image, uri_link);
            }
        };
        registerReceiver(updateUIReceiver, intentFilter);
    }
    private void showNotification(String notificationTitle, String notificationData, Uri imageUrl, Uri linkUrl) {
        // Broadcasts without a title show nothing.
        if (notificationTitle != null) {
            try {
                common.showMessageBoxFCM(this, notificationTitle, notificationData, imageUrl, linkUrl);
            } catch (Exception e) {
                common.showNotify(this, e.getMessage());
            }
        }
    }

    /**
     * True only when set_setting reports more than zero.
     */
    public boolean setVariable(String VarName, String strValue) {
        return db.set_setting(VarName, strValue) > 0;
    }

    // 핸들러에 대기열로 넣어 잠시 후 로딩을 시작한다
    private void startLoading() {
        // 100 ms delay on the main-thread handler before the network work moves to a background
        // thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start_thread();
            }
        }, 100);
    }

    // 네트워크작업을 스레드로 돌린다
    private void start_thread() {
        Thread thread = new Thread(new Runnable() {  // 스레드시작
            @Override
            public void run() {
                // Cleared before each run so an earlier error is not reported again.
                threadMessage = "";
                check_network();
                // Sent after check_network returns even when it failed, so check_result always
                // runs and can report the error or close the app.
                handler2.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    private void check_network() {
        cDbManager db = cDbManager.getInstance(this);
        String auto_login = db.get_setting("auto_login");
        String id = db.get_setting("id");
        String pwd = db.get_setting("pwd");
        String result;
        // Auto-login needs auto_login "Y" plus a stored id and pwd; otherwise the request has an
        // empty body and only tests whether the server answers.
        if (!auto_login.equals("Y") || "".equals(id) || "".equals(pwd)) {
            result = network.HttpWebRequest("https://app.example/service/app_request.php", "POST", "", 5000);
        } else {
            result = "";
            try {
                // The uuid and credentials go into one JSON object, which is encrypted with the
                // key from uniAES.getEncKey and URL-encoded as the single form field "param".
                JSONObject net_param = new JSONObject();
                net_param.put("actions", "LOGIN");
                net_param.put("uuid", db.get_setting("uuid"));
                net_param.put("id", id);
                net_param.put("pw", pwd);
                String enc_key = uniAES.getEncKey();
                String postData = "param="+ URLEncoder.encode(uniAES.AES_Encode(net_param.toString(), enc_key), "UTF-8");
                result = network.HttpWebRequest("https://app.example/service/app_request.php", "POST", postData, 5000);
            } catch (Exception e) {
            }
        }
        try {
            // The reply is decrypted with the same key before parsing; any exception from
            // decoding, parsing or reading "code" is stored in threadMessage, and a flag not yet
            // set stays false.
            result = uniAES.AES_Decode(result, uniAES.getEncKey());
            net_result = new JSONObject(result);
            String net_code = net_result.get("code").toString();
            // Any non-negative code, e.g. 0 or 200, marks the server as reachable; is_login needs
            // exactly 200 together with auto-login.
            if (Integer.parseInt(net_code) >= 0) {
                // 네트워크가 구축되어 있음
                net_alive = true;
            }
            if (Integer.parseInt(net_result.get("code").toString()) == 200 && auto_login.equals("Y")) {
                // 정상적으로 자동로그인이 됨 로그인 창 열지 않고 메인창 연다
                is_login = true;
            }
        } catch (Exception e) {
            threadMessage = e.getMessage();
        }
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper and check_result can touch the UI.
     */
    Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message m) {
            check_result();
        }
    };

    private void check_result() {
        if (!"".equals(threadMessage)) {
            common.showNotify(this, threadMessage);
            threadMessage = "";
        }
        if (net_alive) {
            // 네트워크가 구축되어 있음
            if (is_login) {
                // Copies company, manager and category settings from the reply; a missing key
                // throws JSONException, and the catch below falls back to the login screen.
                try {
                    // 정상적으로 자동로그인이 됨 로그인 창 열지 않고 메인창 연다
                    // 자동로그인 면서 회사정보, 관리자서명과 이미지 등을 업데이트 처리한다
                    db.set_setting("my_company", net_result.getString("my_company"));
                    db.set_setting("my_tel", net_result.getString("my_tel"));
                    db.set_setting("data_life", net_result.getString("data_life"));
                    db.set_setting("all_check", net_result.getString("all_check"));
                    db.set_setting("codi_sign", net_result.getString("codi_sign"));
                    db.set_setting("manager_jobtitle", net_result.getString("manager_jobtitle"));
                    db.set_setting("manager_name", net_result.getString("manager_name"));
                    db.set_setting("manager_sign", net_result.getString("manager_sign"));
                    db.set_setting("use_category", net_result.getString("use_category"));
                    // userinfo is parsed only when it is not "[]" and is longer than 5 characters;
                    // it must then be a JSON object, or the cast throws and the login screen
                    // opens.
                    if (!net_result.getString("userinfo").equals("[]") && net_result.getString("userinfo").length() > 5) {  // string length
                        JSONObject userinfo = (JSONObject) net_result.get("userinfo");
                        db.set_setting("user_seq", userinfo.getString("DI_SEQ"));
                        db.set_setting("user_name", userinfo.getString("DI_NAME"));
                        db.set_setting("user_tel", userinfo.getString("DI_TEL"));
                        db.set_setting("user_uuid", userinfo.getString("DI_UUID"));
                        db.set_setting("user_use_category", userinfo.getString("DI_USE_CATEGORY"));
                        db.set_setting("user_category", userinfo.getString("DI_CATEGORY"));
                        db.set_setting("user_coverage", userinfo.getString("DI_COVERAGE"));
                        db.set_setting("user_level", userinfo.getString("DI_LEVEL"));
                        db.set_setting("user_sign", userinfo.getString("DI_SIGNATURE"));
                    }
                    if (!net_result.getString("sido").equals("[]") && net_result.getString("sido").length() > 5) {
                        db.set_setting("sido", net_result.getString("sido"));
                    }
                    if (!net_result.getString("category").equals("[]") && net_result.getString("category").length() > 5) {
                        db.set_setting("category", net_result.getString("category"));
                    }
                    // Non-digits are stripped, e.g. "30d" becomes "30" and initWork(30) runs; an
                    // empty result or "0" skips the call.
                    String life_day = db.get_setting("data_life").replaceAll("[^0-9]", "");
                    if (!life_day.equals("") && !life_day.equals("0")) {
                        db.initWork(Integer.parseInt(life_day));
                    }
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    common.showNotify(this, e.getMessage());
                    // Any failure while saving settings still leaves the user at the login screen.
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(intent);
            }
            // Each path clears the static reference and finishes, so the splash screen never stays
            // open after check_result.
            cSplash = null;
            finish();
        } else {
            // Shown when no reply had a non-negative code; the app then closes.
            common.showNotify(this, "네트워크에 연결되어 있지 않아 앱을 실행할 수 없습니다.");
            cSplash = null;
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The receiver is removed once the screen stops; an exception from unregistering, such as
        // when it is no longer registered, is ignored.
        try {
            if (updateUIReceiver != null) {
                unregisterReceiver(updateUIReceiver);
            }
        } catch(Exception e) { }
    }
}
