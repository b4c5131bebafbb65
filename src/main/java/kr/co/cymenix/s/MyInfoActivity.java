/*
 * Shows and edits the stored user's profile: name, phone, signature image, managed product
 * categories, service regions and an optional password change. Starting values come from local
 * settings through cDbManager. The category and region lists are JSONArrays that the add buttons
 * append to and long-press dialogs remove from, and the list views are rebuilt after each change.
 * Items are picked in SelectActivity, which is configured through its static fields, and the
 * signature comes from SignpadActivity; both return through the launchers. Network work runs on a
 * worker thread chosen by the static threadOption, which callers must set before
 * createThreadAndDialog; the worker leaves its parsed reply in net_result, and the handler then
 * runs the matching completion method on the UI thread.
 */
package kr.co.cymenix.s;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.cymenix.s.databinding.ActivityMyinfoBinding;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyInfoActivity extends AppCompatActivity {
    private ActivityMyinfoBinding binding;
    private BroadcastReceiver updateUIReceiver;

    /**
     * Source of every profile value shown at startup; values are written back only after a
     * successful save.
     */
    cDbManager db;
    /**
     * Parsed server reply, written by the worker thread and read by the handler's completion
     * method. A request that throws clears it, so the completion method shows its error notice.
     */
    JSONObject net_result;

    /**
     * Lists of objects with key and label, serialized whole into the save request and into
     * settings; the add buttons reject duplicates by label.
     */
    JSONArray category;
    JSONArray coverage;

    /**
     * District list from the latest successful GET_GUGUN reply; it stays null until then and is
     * the option list handed to SelectActivity.
     */
    JSONArray guguns = null;
    /**
     * The long-press handler fills these from the entry's hint and tag, and the delete
     * confirmation reads them; rebuilding a list resets them to "" and -1.
     */
    String selectedKind = "";
    int selectedItem = -1;

    /**
     * Current picks waiting for their add button; after a fetch, selectGugun is also preset to the
     * first district.
     */
    JSONObject selectCategory;
    JSONObject selectGugun;

    /**
     * Values for threadOption; the worker and the handler dispatch only on GET_GUGUN and
     * SAVE_DATA.
     */
    final static int SAVE_DATA = 10;
    final static int CHANGE_PWD = 20;
    final static int GET_GUGUN = 0;
    final static int GET_VENDOR = 1;
    final static int GET_LOCATION = 2;
    /**
     * Static, so it is shared by every instance; the handler resets it to -1 after each job.
     */
    static int threadOption = 0;
    static AlertDialog loadingDialog;

    /**
     * Current signature bitmap, loaded from settings or from the signpad result; null means no
     * signature, so the save request leaves that field out.
     */
    Bitmap signImg = null;

    // Runs on the UI thread once the background work for threadOption has finished
    private Handler handler = new Handler() {
        // Runs once per job, after the worker has stored net_result. It reads threadOption before
        // resetting it, so the completion method that matches the finished job runs.
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if(threadOption == GET_GUGUN)
                get_gugun_end();
            else if(threadOption == SAVE_DATA)
                save_data_end();
            threadOption = -1;
        }
    };

    /**
     * Starts one worker thread for the job named by threadOption. The request runs off the UI
     * thread, and completion is posted back so that views are touched only on the UI thread.
     */
    void createThreadAndDialog(String title, String message, boolean isShowDialog) {
        if(isShowDialog) loadingDialog = common.ShowProgressDialog(this, title, message);
        else loadingDialog = null;

        Thread thread = new Thread(new Runnable(){
            public void run(){
                if(threadOption == GET_GUGUN)
                    get_gugun();
                else if(threadOption == SAVE_DATA)
                    save_data();
                // Sent even when the request threw, because get_gugun and save_data swallow
                // exceptions; the completion methods then work from whatever net_result holds.
                handler.sendEmptyMessage(0);
            }
        });

        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        db = cDbManager.getInstance(this);
        binding = ActivityMyinfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());


        ActionBar aBar = getSupportActionBar();
        // The title is wrapped in a span over its whole length so the text shows white on the
        // coloured bar.
        ColorDrawable cd = new ColorDrawable(getColor(R.color.s2_button4_bg));
        aBar.setBackgroundDrawable(cd);
        String title = aBar.getTitle().toString();
        Spannable spannableTitle = new SpannableString(title);
        spannableTitle.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        aBar.setTitle(spannableTitle);

        category = new JSONArray();
        coverage = new JSONArray();
        // Stored lists are parsed only when longer than five characters, so an empty value or "[]"
        // keeps the new empty arrays; a malformed value is ignored the same way.
        String _category = db.get_setting("user_category");
        String _coverage = db.get_setting("user_coverage");
        try {
            if (_category.length() > 5) category = new JSONArray(_category);
            if (_coverage.length() > 5) coverage = new JSONArray(_coverage);
        } catch (Exception e) {
        }

        // Both settings must match for the category section to show. This visibility later serves
        // as the flag that makes checkField require a category and save_data send one.
        if(db.get_setting("use_category").equals("1") && db.get_setting("user_use_category").equals("Y")) {
            binding.rowCategory0.setVisibility(View.VISIBLE);
            binding.rowCategory1.setVisibility(View.VISIBLE);
            binding.rowCategory2.setVisibility(View.VISIBLE);
            binding.rowCategory3.setVisibility(View.VISIBLE);
            binding.wrapCategory.setVisibility(View.VISIBLE);
        } else {
            binding.rowCategory0.setVisibility(View.GONE);
            binding.rowCategory1.setVisibility(View.GONE);
            binding.rowCategory2.setVisibility(View.GONE);
            binding.rowCategory3.setVisibility(View.GONE);
            binding.wrapCategory.setVisibility(View.GONE);
        }
        // Password rows start hidden, and their visibility is the only signal that a password
        // change is requested.
        binding.rowPwd1.setVisibility(View.GONE);
        binding.rowPwd2.setVisibility(View.GONE);
        binding.rowPwd3.setVisibility(View.GONE);
        binding.rowPwd4.setVisibility(View.GONE);

        binding.textviewName.setText(db.get_setting("user_name") + "님,");
        binding.textName.setText(db.get_setting("user_name"));
        binding.textTel.setText(db.get_setting("user_tel"));

        String base64Img = db.get_setting("user_sign");
        // Stored signature strings of ten characters or fewer count as absent, which leaves
        // signImg null.
        if(base64Img.length() > 10) {
            signImg = Util.getBase64StringToBitmap(base64Img);
            binding.ivSign.setImageBitmap(signImg);
        } else {
            signImg = null;
        }

        binding.buttonGoPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.buttonChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the rows also switches password validation and the pwd request field on
                // or off.
                if(binding.rowPwd1.getVisibility() == View.GONE) {
                    binding.rowPwd1.setVisibility(View.VISIBLE);
                    binding.rowPwd2.setVisibility(View.VISIBLE);
                    binding.rowPwd3.setVisibility(View.VISIBLE);
                    binding.rowPwd4.setVisibility(View.VISIBLE);
                } else {
                    binding.rowPwd1.setVisibility(View.GONE);
                    binding.rowPwd2.setVisibility(View.GONE);
                    binding.rowPwd3.setVisibility(View.GONE);
                    binding.rowPwd4.setVisibility(View.GONE);
                }
            }
        });

        // Offers the full catalogue from settings, with the current category list passed as
        // rejectData; the chosen item returns through startActivity_selectCategory.
        binding.textCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String s = db.get_setting("category");
                    if(s.length() > 5) {
                        SelectActivity.selectTitle = "제품 분류 선택";
                        SelectActivity.optionData = new JSONArray(s);
                        SelectActivity.rejectData = category;
                        SelectActivity.viewField = "key";
                        SelectActivity.selectKind = "key";
                        ((MainActivity) MainActivity.cMain).select_view = true;
                        Intent intent = new Intent(MyInfoActivity.this, SelectActivity.class);
                        startActivity_selectCategory.launch(intent);
                    } else {
                        common.showNotify(MyInfoActivity.this, "선택할수 있는 시도 정보가 없습니다.");
                    }
                } catch (Exception e) {}
            }
        });
        binding.textSido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String s = db.get_setting("sido");
                    if(s.length() > 5) {
                        SelectActivity.selectTitle = "시도 선택";
                        SelectActivity.optionData = new JSONArray(s);
                        SelectActivity.rejectData = null;
                        SelectActivity.viewField = "key";
                        SelectActivity.selectKind = "key";
                        ((MainActivity) MainActivity.cMain).select_view = true;
                        Intent intent = new Intent(MyInfoActivity.this, SelectActivity.class);
                        startActivity_selectSido.launch(intent);
                    } else {
                        common.showNotify(MyInfoActivity.this, "선택할수 있는 시도 정보가 없습니다.");
                    }
                } catch (Exception e) {}
            }
        });
        // Needs a chosen sido because guguns is filled only by the fetch that picking one starts.
        // The fetched list is the option set, the current coverage is the reject list, and labels
        // are displayed.
        binding.textGugun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(binding.textSido.getText().equals("")) {
                    common.showNotify(MyInfoActivity.this, "관할시도를 먼저 선택하세요.");
                    return;
                }
                SelectActivity.selectTitle = binding.textSido.getText().toString()+ " :: 구군 선택";
                SelectActivity.optionData = guguns;
                SelectActivity.rejectData = coverage;
                SelectActivity.viewField = "label";
                SelectActivity.selectKind = "key";
                ((MainActivity) MainActivity.cMain).select_view = true;
                Intent intent = new Intent(MyInfoActivity.this, SelectActivity.class);
                startActivity_selectGugun.launch(intent);
            }
        });
        // Appends a new key/label copy of the pending pick unless a category with the same label
        // already exists; adding a label already listed changes nothing and shows no message.
        binding.buttonAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectCategory == null) { common.showNotify(MyInfoActivity.this, "분류를 먼저 선택하세요."); return;}
                boolean exist = false;
                try {
                    for (int i = 0; i < category.length(); i++) {
                        String l = category.getJSONObject(i).getString("label");
                        if (l.equals(selectCategory.getString("label"))) {
                            exist = true;
                            break;
                        }
                    }
                } catch (Exception e) {}
                if(!exist) {
                    try {
                        JSONObject j = new JSONObject();
                        j.put("key", selectCategory.getString("key"));
                        j.put("label", selectCategory.getString("label"));
                        category.put(j);
                        showCategory();
                    } catch (Exception e) {}
                }
            }
        });
        // Uses the same label check, but appends the picked object itself rather than a copy.
        binding.buttonAddCoverage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectGugun == null) { common.showNotify(MyInfoActivity.this, "시도와 구군을 먼저 선택하세요."); return;}
                boolean exist = false;
                try {
                    for (int i = 0; i < coverage.length(); i++) {
                        String l = coverage.getJSONObject(i).getString("label");
                        if (l.equals(selectGugun.getString("label"))) {
                            exist = true;
                            break;
                        }
                    }
                } catch (Exception e) {}
                if(!exist) {
                    coverage.put(selectGugun);
                    showCoverage();
                }
            }
        });
        // Validates first, then asks for confirmation; only OK sets SAVE_DATA and starts the
        // worker, and cancel does nothing.
        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkField()) {
                    common.showOldMessageBox(MyInfoActivity.this, "사용자정보 변경", "변경된 내용을 저장하시겠습니까?",
                            common.msgBoxType.OkCancel, android.R.drawable.ic_dialog_alert,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    threadOption = SAVE_DATA;
                                    createThreadAndDialog("사용자정보 저장", "잠시 기다려 주십시오", true);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }, null);
                }
            }
        });
        binding.ivSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyInfoActivity.this, SignpadActivity.class);
                startActivity_signpad.launch(intent);
            }
        });

        // Renders the lists loaded from settings so each entry gets its index tag and long-press
        // handler.
        showCategory();
        showCoverage();
    }
    /**
     * Checks run in order and stop at the first failure, which shows a notice and returns false.
     * Password checks apply only while the password rows show, the category check only while the
     * category section shows, and at least one region is always required.
     */
    private boolean checkField() {
        if(binding.rowPwd1.getVisibility()==View.VISIBLE) {
            // Lookaheads require at least one lowercase letter, one digit and one character
            // outside a-z, A-Z and 0-9, with six or more characters in total; "abc12!" passes,
            // while "ABC12!" fails for lack of a lowercase letter.
            Pattern pattern = Pattern.compile( "((?=.*[a-z])(?=.*[0-9])(?=.*[^a-zA-Z0-9]).{6,})");
            Matcher matcher_pwd = pattern.matcher(binding.editPwd1.getText().toString().trim());
            if(!matcher_pwd.matches()) {
                common.showNotify(this, "변경할 암호를 영문, 숫자 특수문자를 포함하여 6자 이상 입력하세요.");
                binding.editPwd1.requestFocus();
                return false;
            } else if(binding.editPwd2.getText().toString().equals("")) {
                common.showNotify(this, "암호 확인을 변경암호와 동일하게 입력하세요.");
                binding.editPwd2.requestFocus();
                return false;
            } else if (!binding.editPwd1.getText().toString().equals(binding.editPwd2.getText().toString())) {
                common.showNotify(this, "변경할 암호와 암호 확인이 일치하지 않습니다.");
                binding.editPwd2.requestFocus();
                return false;
            }
        }

        if(binding.rowCategory1.getVisibility()==View.VISIBLE) {
            if(category.length() <= 0) {
                common.showNotify(this, "관리 제품 분류를 하나 이상 선택하세요.");
                return false;
            }
        }

        if(coverage.length() <= 0) {
            common.showNotify(this, "서비스 지역을 하나 이상 선택하세요.");
            return false;
        }
        return true;
    }
    /**
     * Rebuilds the category views from scratch so each tag equals the item's current array index,
     * and clears selectedItem because old indexes no longer apply.
     */
    private void showCategory() {
        binding.wrapCategory.removeAllViews();
        selectedItem = -1;
        for(int i=0; i<category.length(); i++) {
            try {
                JSONObject j = category.getJSONObject(i);
                binding.wrapCategory.addView(addTextView(binding.wrapCategory, i,
                        j.getString("label")));
            } catch (Exception e) { }
        }
    }
    /**
     * Does the same for regions, also clearing selectedKind.
     */
    private void showCoverage() {
        binding.wrapCoverage.removeAllViews();
        selectedKind = "";
        selectedItem = -1;
        for(int i=0; i<coverage.length(); i++) {
            try {
                JSONObject j = coverage.getJSONObject(i);
                binding.wrapCoverage.addView(addTextView(binding.wrapCoverage, i,
                        j.getString("label")));
            } catch (Exception e) { }
        }
    }
    /**
     * Builds one list entry: the hint records which list it belongs to and the tag records its
     * index, and the long-press handler reads both back to know what to delete.
     */
    private TextView addTextView(LinearLayout layout, int idx, String label) {
        TextView c = new TextView(this);
        // The hint is not displayed while the label is non-empty, so it works as a hidden marker
        // and also becomes the delete dialog's title prefix.
        c.setHint(layout.equals(binding.wrapCoverage) ? "지역" : "분류");
        c.setTag(idx);
        c.setText(label);
        c.setBackgroundColor(Color.argb(100, 240, 240, 240));
        c.setTextColor(Color.BLACK);
        c.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are 5dp converted to pixels for the screen density, while the padding below is
        // 20 raw pixels.
        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        c.setLayoutParams(params);
        c.setPadding(20, 20, 20, 20);
        c.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    selectedKind = ((TextView)view).getHint().toString();
                    selectedItem = Integer.parseInt(((TextView)view).getTag().toString());
                    common.showOldMessageBox(MyInfoActivity.this, selectedKind + " 삭제", "선택하신 항목을 삭제 할까요?",
                            common.msgBoxType.YesNo, android.R.drawable.ic_dialog_alert,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Removes by the captured index and then rebuilds, so later
                                    // entries shift down: deleting index 1 from [A, B, C] leaves
                                    // [A, C] tagged 0 and 1.
                                    if(selectedKind.equals("분류")) {
                                        category.remove(selectedItem);
                                        showCategory();
                                    } else if(selectedKind.equals("지역")) {
                                        coverage.remove(selectedItem);
                                        showCoverage();
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            }, null);
                } catch (Exception e) { }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        return c;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        binding = null;
    }
    /**
     * The launchers are registered as field initializers, which places registration before the
     * activity starts, as registerForActivityResult requires.
     */
    ActivityResultLauncher<Intent> startActivity_signpad = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_CANCELED) {
                        common.showNotify(MyInfoActivity.this, "취소되었습니다.");
                    } else {
                        // The signpad returns the signature as a base64 string in the result
                        // intent's action; it is decoded and resized with 800 and 75 before
                        // replacing signImg.
                        if(!"".equals(result.getData().getAction().trim())){
                            signImg = Util.resizeBitmap(Util.getBase64StringToBitmap(result.getData().getAction()),
                                    800, 75);
                            binding.ivSign.setImageBitmap(signImg);
                        }
                    }
                }
            });
    ActivityResultLauncher<Intent> startActivity_selectCategory = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    ((MainActivity) MainActivity.cMain).select_view = false;
                    if (result.getResultCode() == RESULT_CANCELED) {
                        common.showNotify(MyInfoActivity.this, "취소되었습니다.");
                    } else {
                        // The chosen item arrives as JSON text in the action, and a blank value is
                        // ignored. The pick stays in selectCategory until the add button is
                        // pressed.
                        if(!"".equals(result.getData().getAction().trim())) {
                            // Clears any pending job code; no worker is started for this pick.
                            threadOption = -1;
                            try {
                                selectCategory = new JSONObject(result.getData().getAction());
                                binding.textCategory.setText(selectCategory.getString("key"));

                            } catch (Exception e) { }
                        }
                    }
                }
            });
    ActivityResultLauncher<Intent> startActivity_selectSido = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    ((MainActivity) MainActivity.cMain).select_view = false;
                    if (result.getResultCode() == RESULT_CANCELED) {
                        common.showNotify(MyInfoActivity.this, "취소되었습니다.");
                    } else {
                        if(!"".equals(result.getData().getAction().trim())) {
                            // Set before the worker starts, because the worker decides what to run
                            // from threadOption and reads the sido text set just below.
                            threadOption = GET_GUGUN;
                            try {
                                JSONObject json = new JSONObject(result.getData().getAction());
                                binding.textSido.setText(json.getString("key"));
                                createThreadAndDialog("구군 정보 수신", "잠시 기다려 주세요.", true);
                            } catch (Exception e) { }
                        }
                    }
                }
            });
    ActivityResultLauncher<Intent> startActivity_selectGugun = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    ((MainActivity) MainActivity.cMain).select_view = false;
                    if (result.getResultCode() == RESULT_CANCELED) {
                        common.showNotify(MyInfoActivity.this, "취소되었습니다.");
                    } else {
                        // The district's JSON replaces selectGugun, overriding the first-district
                        // preset from the fetch.
                        if(!"".equals(result.getData().getAction().trim())) {
                            threadOption = -1;
                            try {
                                selectGugun = new JSONObject(result.getData().getAction());
                                binding.textGugun.setText(selectGugun.getString("key"));

                            } catch (Exception e) { }
                        }
                    }
                }
            });
    /**
     * Runs on the worker thread. It builds the request, encrypts it with the key from uniAES,
     * URL-encodes it as the param form field, posts it, decrypts the reply with a key fetched
     * again, and parses it into net_result. Any exception is swallowed and shows up later in
     * get_gugun_end.
     */
    private void get_gugun() {
        try{
            JSONObject param = new JSONObject();
            param.put("actions", "GUGUN");
            param.put("uuid", db.get_setting("uuid"));
            // The sido label that the sido result callback set just before starting this thread.
            param.put("sido", binding.textSido.getText().toString().trim());

            String encKey = uniAES.getEncKey();
            String postData = "param="+URLEncoder.encode(uniAES.AES_Encode(param.toString(), encKey), "UTF-8");
            String response = network.HttpWebRequest("https://app.example/service/app_request.php", "POST", postData, 5000);
            String json = uniAES.AES_Decode(response, uniAES.getEncKey());

            net_result  = new JSONObject(json);
        }catch(Exception e){ net_result = null; }
    }
    /**
     * Only a code of 200 replaces guguns. The first district is then shown and preselected so the
     * add button works without a second pick, and an empty list clears the text. A missing or
     * unparsable reply falls into the catch and shows a notice.
     */
    private void get_gugun_end() {
        try {
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                guguns = (JSONArray) net_result.get("list");
                if(guguns.length() > 0) {
                    binding.textGugun.setText(((JSONObject) guguns.get(0)).getString("key"));
                    selectGugun = (JSONObject) guguns.get(0);
                }else {
                    binding.textGugun.setText("");
                }
            }
        } catch (Exception e) {common.showNotify(this, "자료수신 오류");}
    }
    /**
     * Sends only what the visible sections call for: pwd when the password rows are open and
     * category when the category section shows; coverage is always sent, and the signature
     * whenever one exists.
     */
    private void save_data() {
        try{
            JSONObject param = new JSONObject();
            param.put("actions", "SAVEMYINFO");
            param.put("uuid", db.get_setting("uuid"));
            if(binding.rowPwd1.getVisibility() == View.VISIBLE) param.put("pwd", binding.editPwd1.getText().toString().trim());
            if(binding.rowCategory1.getVisibility() == View.VISIBLE) param.put("category", category.toString());
            param.put("coverage", coverage.toString());
            if(signImg!=null) param.put("signature", Util.getBitmapToBase64String(signImg));

            String encKey = uniAES.getEncKey();
            String postData = "param="+URLEncoder.encode(uniAES.AES_Encode(param.toString(), encKey), "UTF-8");
            String response = network.HttpWebRequest("https://app.example/service/app_request.php", "POST", postData, 5000);
            String json = uniAES.AES_Decode(response, uniAES.getEncKey());

            net_result  = new JSONObject(json);
        }catch(Exception e){ net_result = null; }
    }
    /**
     * On code 200 the lists and signature are written to local settings, so the next opening of
     * this screen shows them, and the activity finishes. Any other code leaves local settings
     * unchanged and shows an error box.
     */
    private void save_data_end() {
        try {
            if(Integer.parseInt(net_result.get("code").toString()) == 200) {
                db.set_setting("user_category", category.toString());
                db.set_setting("user_coverage", coverage.toString());
                db.set_setting("user_sign", Util.getBitmapToBase64String(signImg));
                common.showNotify(this, "사용자 정보가 변경 되었습니다.");
                finish();
            } else {
                common.showMessageBoxOK(this, "정보변경 오류", "사용자 정보 변경을 실패하였습니다.");
            }
        } catch (Exception e) {
            common.showNotify(this, "자료전송 오류");
        }
    }
}
