/*
 * Drives the login screen: it checks the ID and password fields, makes sure a Firebase messaging
 * token is stored as the device uuid, then runs either a login or a temporary-password request on
 * a background thread while a progress dialog shows. The chosen request is recorded in the static
 * threadOption; the worker thread fills net_result or threadMessage and posts to handler, which
 * dismisses the dialog and calls login_result or find_pwd_end on the main thread. On a 200 login
 * response the server settings are saved through cDbManager and MainActivity is started. A
 * broadcast receiver, active from onCreate or onRestart until onStop, shows incoming push messages
 * as dialogs.
 */
package kr.co.cymenix.s;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    /**
     * Values of threadOption that pick both the worker action and the main-thread follow-up; any
     * other value, such as the -1 set after each run, makes both do nothing.
     */
    final static int ACT_LOGIN=1;
    final static int ACT_FIND_PWD=2;


    Button button_login;
    EditText edit_id;
    EditText edit_pwd;
    TextView text_find_pwd;
    CheckBox check_auto_login;
    cDbManager db;
    /**
     * Static handle to the running login screen, set in onCreate and cleared to null just before
     * finishing after a successful login.
     */
    public static Context cLogin;

    AlertDialog loadingDialog;
    /**
     * Read by the click listeners, the worker thread and handler; being static, it is one value
     * shared by every instance of this activity.
     */
    static int threadOption=0;
    private BroadcastReceiver updateUIReceiver;
    /**
     * Empty means the last request raised no exception; otherwise it holds the exception message
     * from check_login or find_pwd, which the follow-up method shows once and resets.
     */
    String threadMessage="";
    /**
     * Parsed response of the last request, written by the worker thread and read by the follow-up
     * on the main thread.
     */
    JSONObject net_result;

    //--- 핸들러
    private Handler handler = new Handler() {
        // Built with the no-argument constructor during field setup on the main thread, so
        // messages run on that thread's looper; the worker sends one empty message when its
        // request ends, and this closes the dialog, runs the follow-up chosen by threadOption and
        // resets it to -1.
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if(threadOption==ACT_LOGIN){
                login_result();
            }else if(threadOption==ACT_FIND_PWD){
                find_pwd_end();
            }
            threadOption=-1;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cLogin = this;

        setContentView(R.layout.activity_login);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        //-- 버튼 이벤트
        button_login=findViewById(R.id.button_login);
        edit_id=findViewById(R.id.edit_id);
        edit_pwd=findViewById(R.id.edit_pwd);
        text_find_pwd=findViewById(R.id.text_find_pwd);
        check_auto_login=findViewById(R.id.check_auto_login);

        db=cDbManager.getInstance(this);
        // Pre-fills the ID with the value saved under "id", which save_autologin writes.
        edit_id.setText(db.get_setting("id"));

        button_login.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Both checks use trimmed text, so input of only spaces counts as empty; the ID is
                // checked first and gets focus.
                if("".equals(edit_id.getText().toString().trim())){
                    common.showNotify(LoginActivity.this,"아이디를 입력하세요");
                    edit_id.requestFocus();
                    return;
                }
                if("".equals(edit_pwd.getText().toString().trim())){
                    common.showNotify(LoginActivity.this,"암호를 입력하세요");
                    edit_pwd.requestFocus();
                    return;
                }
                // With no stored uuid, takes the Firebase token without waiting: a task still
                // running asks the user to retry, and a completed non-empty token is stored and
                // the receiver registered.
                if("".equals(db.get_setting("uuid"))){
                    try {
                        Task<String> tokenTask = FirebaseMessaging.getInstance().getToken();
                        if (!tokenTask.isComplete()) {
                            common.showNotify(LoginActivity.this, "앱 식별번호를 받는 중입니다. 잠시 후 다시 시도하세요.");
                            return;
                        }
                        String token = tokenTask.getResult();
                        if (token != null && !token.equals("")) {
                            db.set_setting("uuid", token);
                            registerReceiver();
                        }
                    }catch (Exception e){
                        // getResult throws when the token task failed, so its message is shown and
                        // the uuid stays empty, which leads to the error box below.
                        common.showNotify(LoginActivity.this,e.getMessage());
                    }
                }
                // Rechecks after the attempt above; without a uuid the login does not proceed, and
                // the box's OK button closes the activity.
                if("".equals(db.get_setting("uuid"))) {
                    common.showOldMessageBox(LoginActivity.this,
                            "앱 식별번호 오류",
                            "앱 식별번호를 생성하지 못했습니다. 앱을 삭제하고 다시 설치 해주세요.",
                            common.msgBoxType.OK,
                            android.R.drawable.ic_dialog_alert,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }, null, null);
                }else{
                    // Must be set before createThreadAndDialog, because the worker thread reads it
                    // to choose check_login.
                    threadOption=ACT_LOGIN;
                    createThreadAndDialog("로그인","사용자 인증을 확인하는 중입니다.");
                }
            }
        });
        text_find_pwd.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // The temporary password request needs only an ID, not a password.
                if(edit_id.getText().toString().trim().equals("")){
                    common.showNotify(LoginActivity.this,"아이디를 입력한 후 비번번호 찾기를 해주세요.");
                    edit_id.requestFocus();
                    return;
                }
                common.showOldMessageBox(LoginActivity.this,"임시 비밀번호 발행",
                        "임시 비밀번호를 발급 하시겠습니까?",
                        common.msgBoxType.YesNo,
                        android.R.drawable.ic_dialog_alert,
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which){
                                // Runs only on the Yes button; the No listener does nothing.
                                threadOption=ACT_FIND_PWD;
                                createThreadAndDialog("임시 비밀번호 발행","잠시 기다려 주세요.");
                            }
                        },
                        new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int which){

                            }
                        }, null);
            }
        });

        //--- FCM 초기화
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // Runs when Firebase finishes getting the token and stores it only if no uuid was
                // saved in the meantime, so an existing value is never overwritten; a failed task
                // leaves the uuid empty for the login click to try again.
                if("".equals(db.get_setting("uuid"))) { //init 되지 않은 경우
                    if (!task.isSuccessful()) {
                        common.showNotify(LoginActivity.this, "Fetching FCM registration token failed");
                        return;
                    }
                    // Get new FCM registration token
                    String token = task.getResult();
                    db.set_setting("uuid", token);
                }
            }
        });
        registerReceiver();
        // Shows a notification kept by SplashActivity; image and link strings that are null or
        // empty become null Uris.
        if(SplashActivity.noty_exist.equals("1") && SplashActivity.noty_title!=null) {
            try {
                showNotification(
                        SplashActivity.noty_title,
                        SplashActivity.noty_msg,
                        SplashActivity.noty_img != null && !"".equals(SplashActivity.noty_img) ? Uri.parse(SplashActivity.noty_img) : null,
                        SplashActivity.noty_link != null && !"".equals(SplashActivity.noty_link) ? Uri.parse(SplashActivity.noty_link) : null
                );
                // Clears the pending values so a later onCreate does not show the same
                // notification again.
                SplashActivity.noty_exist = "0";
                SplashActivity.noty_title = "";
                SplashActivity.noty_msg = "";
                SplashActivity.noty_img = "";
                SplashActivity.noty_link = "";
            }catch (Exception e){
                common.showNotify(this,e.getMessage());
            }
        }
    }

    private void registerReceiver(){
        // Keeps at most one receiver, since this is called from onCreate, onRestart and the login
        // click after a token is stored.
        if (updateUIReceiver != null) return;
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts carrying this exact action string reach the receiver.
        intentFilter.addAction("kr.co.cymenix.s");

        updateUIReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String title= intent.getStringExtra("title");
                String message= intent.getStringExtra("message");
                String imageUrl= intent.getStringExtra("imageUrl");
                String linkUrl= intent.getStringExtra("linkUrl");
                // Extras missing from the intent arrive as null; a null title makes
                // showNotification do nothing.
                showNotification(
                        title,
                        message,
                        imageUrl==null?null:Uri.parse(imageUrl),
                        linkUrl==null?null:Uri.parse(linkUrl)
                );
            }
        };
        registerReceiver(updateUIReceiver, intentFilter);
    }

    private void showNotification(String notificationTitle, String notificationData, Uri imageUrl, Uri linkUrl) {
        // Messages without a title are dropped; exceptions from the dialog are shown as a short
        // notice.
        if(notificationTitle !=null) {
            try {
                common.showMessageBoxFCM(this,notificationTitle, notificationData, imageUrl, linkUrl);
            }
            catch (Exception e){
                common.showNotify(this, e.getMessage());
            }
        }
    }

    void createThreadAndDialog(String sHeader,String sComment){
        // Kept in loadingDialog so handler can dismiss it once the worker posts back.
        loadingDialog=common.ShowProgressDialog(this,sHeader,sComment);
        //---쓰레드 처리를 위한 부분
        Thread background = new Thread(new Runnable() {
            public void run() {
                // The worker reads threadOption when it runs, so callers set it before calling
                // this method.
                if(threadOption==ACT_LOGIN) check_login();
                else if( threadOption==ACT_FIND_PWD) find_pwd();
                // Sent after the request whether it completed or its exception was caught, so the
                // dialog is closed and the follow-up runs in both cases.
                handler.sendEmptyMessage(0);
            }
        });
        background.start();
    }
    protected void check_login(){
        try {
            // Builds the login JSON with the stored uuid and trimmed ID and password, encrypts it
            // with uniAES, URL-encodes it as the single form field param, posts it, then decrypts
            // and parses the reply.
            JSONObject param = new JSONObject();
            param.put("actions", "LOGIN");
            param.put("uuid", db.get_setting("uuid"));
            param.put("id", edit_id.getText().toString().trim());
            param.put("pw", edit_pwd.getText().toString().trim());
            String enckey = uniAES.getEncKey();

            String sendData = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), enckey), "UTF-8");
            String result = network.HttpWebRequest("https://api.example/service/app_request.php", "POST", sendData, 5000);
            String jsonData = uniAES.AES_Decode(result, uniAES.getEncKey());

            net_result = new JSONObject(jsonData);
        }catch(Exception e){
            // Any failure in building, sending, decrypting or parsing ends here; net_result keeps
            // its earlier value and login_result shows this message instead.
            threadMessage =e.getMessage();
        }
    }
    protected void login_result(){
        // A worker error comes first: the message is shown once and cleared so the next request
        // starts with an empty value.
        if (!"".equals(threadMessage)) {
            common.showNotify(this,threadMessage);
            threadMessage ="";
            return;
        }
        try {
            // code is converted through its text, so both the number 200 and the string "200"
            // count as success.
            int result_code = Integer.parseInt(net_result.get("code").toString());
            if (result_code == 200) {
                // An unchecked box only sets the flag to N; id and pwd saved earlier by
                // save_autologin stay in place.
                if(check_auto_login.isChecked())
                    save_autologin();
                else
                    db.set_setting("auto_login", "N");
                // getString throws if any of these keys is missing, which jumps to the catch below
                // before MainActivity is started, with the earlier settings already saved.
                db.set_setting("my_company", net_result.getString("my_company"));
                db.set_setting("my_tel", net_result.getString("my_tel"));
                db.set_setting("data_life", net_result.getString("data_life"));
                db.set_setting("all_check", net_result.getString("all_check"));
                db.set_setting("codi_sign",net_result.getString("codi_sign"));
                db.set_setting("manager_jobtitle",net_result.getString("manager_jobtitle"));
                db.set_setting("manager_name",net_result.getString("manager_name"));
                db.set_setting("manager_sign",net_result.getString("manager_sign"));
                db.set_setting("use_category",net_result.getString("use_category"));
                // userinfo is stored only when its text is not "[]" and longer than five
                // characters; for example "[]" is skipped, while an object passes and is read as a
                // JSONObject.
                if(net_result.getString("userinfo").equals("[]")==false && net_result.getString("userinfo").length()>5){
                    JSONObject userinfo=(JSONObject) net_result.get("userinfo");
                    db.set_setting("user_seq",userinfo.getString("DI_SEQ"));
                    db.set_setting("user_name",userinfo.getString("DI_NAME"));
                    db.set_setting("user_tel",userinfo.getString("DI_TEL"));
                    db.set_setting("user_uuid",userinfo.getString("DI_UUID"));
                    db.set_setting("user_use_category",userinfo.getString("DI_USE_CATEGORY"));
                    db.set_setting("user_category",userinfo.getString("DI_CATEGORY"));
                    db.set_setting("user_coverage",userinfo.getString("DI_COVERAGE"));
                    db.set_setting("user_level",userinfo.getString("DI_LEVEL"));
                    db.set_setting("user_sign",userinfo.getString("DI_SIGNATURE"));
                }
                // sido and category follow the same rule but are saved as their raw text.
                if(net_result.getString("sido").equals("[]")==false && net_result.getString("sido").length()>5) {
                    db.set_setting("sido", net_result.getString("sido"));
                }
                if(net_result.getString("category").equals("[]")==false && net_result.getString("category").length()>5) {
                    db.set_setting("category", net_result.getString("category"));
                }
                // Keeps digits only, so "30" or "30 days" becomes 30 and runs initWork(30), while
                // an empty or "0" value skips it.
                String life_day = db.get_setting("data_life").replaceAll("[^0-9]", "");
                if (!life_day.equals("") && !life_day.equals("0")) {
                    db.initWork(Integer.parseInt(life_day));
                }

                //-- 메인으로 이동
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                // Cleared before finish so cLogin stops pointing at this finished activity.
                cLogin = null;
                finish();
            } else {
                // Any other code shows the server's message text and keeps the user on this
                // screen.
                common.showNotify(this, net_result.get("message").toString());
            }
        }catch (Exception e){
            // Parsing failures or missing keys show a generic receive-error notice.
            common.showNotify(this, "자료수신 오류");
        }
    }
    protected void find_pwd(){
        try {
            JSONObject param = new JSONObject();
            // Same encrypted request path as check_login, but with action FINDPWD and no password;
            // the result and any error go to the same shared fields.
            param.put("actions", "FINDPWD");
            param.put("id", edit_id.getText().toString().trim());
            param.put("uuid",db.get_setting("uuid"));

            String enckey = uniAES.getEncKey();
            String sendData = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), enckey), "UTF-8");
            String result = network.HttpWebRequest("https://api.example/service/app_request.php", "POST", sendData, 5000);
            String jsonData = uniAES.AES_Decode(result, uniAES.getEncKey());

            net_result = new JSONObject(jsonData);
        }catch(Exception e){
            threadMessage =e.getMessage();
        }
    }
    protected void find_pwd_end(){
        if (!"".equals(threadMessage)) {
            common.showNotify(this,threadMessage);
            threadMessage ="";
            return;
        }
        try {
            int result_code = Integer.parseInt(net_result.get("code").toString());
            if (result_code == 200) {
                // Success only shows a notice that the temporary password was sent as a push
                // notification.
                common.showNotify(this,"임시 비밀번호가 푸시 알림으로 발송되었습니다.");
            } else {
                common.showNotify(this, net_result.getString("message") );
            }
        }catch (Exception e){
            common.showNotify(this, "자료수신 오류");
        }
    }
    protected void save_autologin(){
        // Stores the trimmed ID and password with the auto login flag; the ID is read back into
        // the field on the next onCreate.
        db.set_setting("id",edit_id.getText().toString().trim());
        db.set_setting("pwd",edit_pwd.getText().toString().trim());
        db.set_setting("auto_login","Y");
    }
    @Override
    protected void onStop(){
        super.onStop();
        try {
            // Unregisters while the screen is stopped and nulls the field so registerReceiver can
            // set it up again in onRestart; exceptions from unregistering are ignored.
            if(updateUIReceiver!=null) {
                unregisterReceiver(updateUIReceiver);
                updateUIReceiver = null;
            }
        }catch (Exception e){}
    }
    @Override
    protected void onRestart(){
        super.onRestart();
        // Pairs with onStop so pushes show again as dialogs when the screen returns.
        registerReceiver();
    }
}
