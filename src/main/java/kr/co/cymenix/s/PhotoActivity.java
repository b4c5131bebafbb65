/*
 * Shows a work-entry screen that lets the user pick a photo, loads a vendor's product models and
 * install locations from a remote service, and saves the checked locations as a work record in the
 * local database. Network and database steps run on a background thread chosen by the static
 * threadOption, and a Handler then dismisses the progress dialog and calls the matching *_end
 * method on the UI thread. The vendor step chains into the location step when MainActivity is in
 * mode 2 and a stored work matches its viewKey. The two halves of each step share fields such as
 * net_result, work and threadResult, so each *_end method relies on its worker having run first.
 */
package kr.co.cymenix.s;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import kr.co.cymenix.s.databinding.ActivityPhotoBinding;
import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoActivity extends ImageSelectHelperActivity {

    /**
     * Static pointer to the current instance, set in onCreate, so the Handler can call the *_end
     * methods.
     */
    public static PhotoActivity cThis;

    /**
     * Progress dialog for the running step; each createThreadAndDialog call replaces it and the
     * Handler dismisses it.
     */
    static AlertDialog loadingDialog;

    /**
     * Values for threadOption; the worker and the Handler dispatch on GET_VENDOR, GET_LOCATION and
     * SAVE_DATA, and -1 is stored once a step is finished.
     */
    static final int GET_GUGUN = 0;
    static final int GET_VENDOR = 1;
    static final int GET_LOCATION = 2;
    static final int SAVE_DATA = 10;

    static int threadOption = 0;    //스레드 실행 옵션
    /**
     * Set by save_data: 1 when saveWork returns a positive value, 0 otherwise, -1 on an exception,
     * -2 when no location is checked; save_data_end treats only values above 0 as success.
     */
    static int threadResult = 0;    //스레드 실행 결과
    String threadMessage = "";    //스레드 실행 메시지

    Context thisContext;

    cDbManager db;
    cWork work;

    /**
     * Decrypted reply of the last request, written by a worker and read by its *_end method; an
     * exception in the worker leaves the previous value in place.
     */
    JSONObject net_result;
    /**
     * locations, models and vendor_info are filled from the LOCATION reply; models is stored whole
     * into the work record and vendor_info supplies its VN_* fields.
     */
    JSONArray locations = null;
    JSONArray models = null;
    JSONArray vendors = null;
    JSONObject vendor_info;

    /**
     * JSON text of each checked location, the same string as that checkbox's tag, so
     * contains/remove match; it drives the save button label and getSelected.
     */
    ArrayList<String> selectedOption;

    /**
     * Vendor code sent with the LOCATION request and used in the unsent-work query; taken from the
     * stored work in get_vendor_end.
     */
    String vendor = "";

    private ActivityPhotoBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        cThis = this;
        // This activity is the context for dialogs, notifications and every view this screen
        // builds at runtime (an application context can't show the progress dialog).
        thisContext = this;

        db = cDbManager.getInstance(this);

        binding = ActivityPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Tapping the photo starts image selection from ImageSelectHelperActivity; the chosen
        // image is shown by doFinalProcess.
        binding.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSelectImage();
            }
        });
        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                threadOption = SAVE_DATA;
                createThreadAndDialog("자료 저장", "잠시 기다려 주세요.", true);
            }
        });
        binding.buttonGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        threadOption = GET_VENDOR;
        createThreadAndDialog("기관정보 수신", "잠시 기다려주세요", true);

    }

    /**
     * After the parent's processing, shows the photo bytes as a bitmap only when ivSet is positive
     * and photo is not null.
     */
    public void doFinalProcess() {
        super.doFinalProcess();

        if (ivSet > 0 && photo != null) {
            binding.ivPhoto.setImageBitmap(Util.byteArrayToBitmap(photo));
        }
    }

    /**
     * threadOption must be set before calling, because both the worker and the Handler read it to
     * pick the step.
     */
    void createThreadAndDialog(String Title, String Text, boolean showDialog) {
        if(showDialog) {
            loadingDialog = common.ShowProgressDialog(thisContext, Title, Text);
        } else{
            loadingDialog = null;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (threadOption == GET_VENDOR) get_vendor();
                else if (threadOption == GET_LOCATION) get_location();
                else if (threadOption == SAVE_DATA) save_data();

                // Sent even when the worker failed, since each worker catches its own exceptions,
                // so the matching *_end method always runs.
                handler.sendEmptyMessage(0);
            }
        });
        thread.start();

    }

    /**
     * Created on the thread that builds the activity, so handleMessage runs there and may touch
     * views; it reads threadOption again, so a value changed while the worker ran changes which
     * *_end method is called.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            loadingDialog.dismiss();

            if (threadOption == GET_VENDOR) cThis.get_vendor_end();
            else if (threadOption == GET_LOCATION) cThis.get_location_end();
            else if (threadOption == SAVE_DATA) cThis.save_data_end();
        }
    };


    /**
     * Builds a MYVENDOR request with the stored uuid, AES-encrypts the JSON, URL-encodes it as the
     * form field param, posts it with a 5000 ms timeout and decrypts the reply into net_result.
     */
    private void get_vendor() {

        try {
            JSONObject param = new JSONObject();
            param.put("actions", "MYVENDOR");
            param.put("uuid", db.get_setting("uuid"));

            String key = uniAES.getEncKey();
            String enc = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), key), "UTF-8");

            String result = network.HttpWebRequest("http://api.example/service/app_request.php", "POST", enc, 5000);
            // The reply is decrypted with a key fetched again, so both calls to getEncKey must
            // return the same key.
            result = uniAES.AES_Decode(result, uniAES.getEncKey());

            net_result = new JSONObject(result);

        } catch (Exception e) {
        }

    }

    /**
     * On code 200 keeps the vendor list; in mode 2 it loads the work for MainActivity's viewDate
     * and viewKey and, only when that work's seq equals viewKey, shows its vendor, clears the
     * location grid and starts the location step. A non-200 code shows the server message; a
     * missing or unparsable code shows a generic notice.
     */
    private void get_vendor_end() {

        try {
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                vendors = (JSONArray)net_result.get("list");

                if(((MainActivity)MainActivity.cMain).mode == 2) {
                    work = db.getWork(((MainActivity)MainActivity.cMain).viewDate, ((MainActivity)MainActivity.cMain).viewKey, "");
                    if(work.getSeq() == ((MainActivity)MainActivity.cMain).viewKey) {

                        binding.textVendor.setText(work.getVname());
                        vendor = String.valueOf(work.getVcode());

                        binding.wrapLocation.removeAllViews();

                        threadOption = GET_LOCATION;
                        // Reset here, before addOption appends the entries it checks from the
                        // stored work.
                        selectedOption = new ArrayList<>();

                        createThreadAndDialog("제품정보 수신", "잠시 기다려주세요", true);
                    }
                } else {
                    threadOption = -1;
                }

            } else {
                common.showNotify(thisContext, net_result.getString("message"));
            }

        } catch (Exception e) {
            common.showNotify(thisContext, "자료수신 오류");
            threadOption = -1;
        }
    }

    /**
     * Unless the mode-2 work is being edited, looks for today's work for this vendor whose
     * senddate is null or empty; if one exists it is loaded, otherwise work is cleared so
     * addOption starts blank. Then it posts a LOCATION request carrying the vendor code.
     */
    private void get_location() {

        try {
            if (work == null || ((MainActivity)MainActivity.cMain).mode != 2 || work.getSeq() != ((MainActivity)MainActivity.cMain).viewKey) {
                String chk = db.getScalarResult("select count(*) from work where cdate=? and vcode=? and (senddate is null or senddate = '')", new String[]{common.getNowDate(), vendor});
                // The count comes back as text, so it is parsed; any value above 0 loads the
                // record with seq 0.
                if (Integer.parseInt(chk) > 0) {
                    load_data(common.getNowDate(), 0, vendor);
                } else {
                    work = null;
                }
            }

            JSONObject param = new JSONObject();
            param.put("actions", "LOCATION");
            param.put("uuid", db.get_setting("uuid"));
            param.put("vendor", vendor);

            String key = uniAES.getEncKey();
            String enc = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), key), "UTF-8");

            String result = network.HttpWebRequest("http://api.example/service/app_request.php", "POST", enc, 5000);
            result = uniAES.AES_Decode(result, uniAES.getEncKey());

            net_result = new JSONObject(result);


        } catch (Exception e) {
        }

    }

    /**
     * On code 200 stores list, model and vendor, then builds the model table and the checkbox
     * grid, which restores choices from work. The loaded-data notice depends only on work being
     * non-null, and threadOption is reset to -1 in every case.
     */
    private void get_location_end() {
        try {
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                locations = (JSONArray)net_result.get("list");
                models = (JSONArray)net_result.get("model");
                vendor_info = (JSONObject)net_result.get("vendor");

                addModel(binding.wrapModel);
                addOption(binding.wrapLocation);
            }

            if(work != null) {
                common.showNotify(thisContext, "작성중인 자료를 불러왔습니다.");
            }

        } catch (Exception e) {
            common.showNotify(thisContext, "자료수신 오류");
            locations = null;
        }

        threadOption = -1;

    }


    /**
     * Shows the record's date only when the returned work's seq equals the requested wSeq.
     */
    private void load_data(String wDate, int wSeq, String vcode) {
        work = db.getWork(wDate, wSeq, vcode);
        if(work.getSeq() == wSeq) {
            binding.textDate.setText(common.showDate(work.getCdate(), "-", ":"));
        }
    }

    /**
     * Walks the rows of wrapLocation and parses the tag of each checked checkbox back into JSON;
     * the exact-class tests skip the empty filler TextViews and anything that is not a plain
     * LinearLayout row.
     */
    private void save_data() {
        JSONArray checked = new JSONArray();
        int no = 0;
        int child = binding.wrapLocation.getChildCount();
        for (int n = 0; n < child; n++) {
            if(binding.wrapLocation.getChildAt(n).getClass() == LinearLayout.class) {
                int ck_cnt = ((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildCount();
                for (int i = 0; i < ck_cnt; i++) {
                    if (((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i).getClass() == AppCompatCheckBox.class) {
                        if (((AppCompatCheckBox) ((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i)).isChecked()) {
                            try {
                                // A tag that fails to parse is skipped and not counted in no.
                                JSONObject t = new JSONObject(((AppCompatCheckBox) ((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i)).getTag().toString());
                                checked.put(t);
                                no++;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
        }

        if(no>0) {
            // Reuses the loaded work, keeping fields not set below, or starts a new one.
            if (work == null) work = new cWork();

            try {
                work.setCdate(common.getNowDate());
                work.setCname(db.get_setting("my_company"));
                work.setCtel(db.get_setting("my_tel"));
                work.setCemp(vendor_info.getString("VN_EMP_NAME"));
                work.setCcodi(db.get_setting("user_name"));
                work.setVcode(vendor_info.getInt("VN_SEQ"));
                work.setVsido(vendor_info.getString("VN_SIDO"));
                work.setVgugun(vendor_info.getString("VN_GUGUN"));
                work.setVname(vendor_info.getString("VN_NAME"));
                work.setVtel(vendor_info.getString("VN_TEL"));
                // Type is 1 when checkType1 is checked, otherwise 2.
                work.setType(binding.checkType1.isChecked() ? 1 : 2);
                // The whole model list is stored, but only the checked locations; with two boxes
                // checked, location holds a JSON array of two objects.
                work.setModel(models.toString());
                work.setLocation(checked.toString());
                work.setMemo(binding.editMemo.getText().toString().trim());
                // Stored as "latitude,longitude" only when GeoData exists; otherwise a reused work
                // keeps its earlier value.
                if (((MainActivity) MainActivity.cMain).GeoData != null) {
                    String geoData = String.valueOf(((MainActivity) MainActivity.cMain).GeoData.getLatitude()) + "," + String.valueOf(((MainActivity) MainActivity.cMain).GeoData.getLongitude());
                    work.setGeoData(geoData);
                }

                if (db.saveWork(work) > 0) {
                    threadResult = 1;
                } else {
                    threadResult = 0;
                }

            } catch (Exception e) {
                // Any exception, such as a missing VN_* key, clears work and reports its message
                // with result -1.
                work = null;
                threadMessage = e.getMessage();
                threadResult = -1;
            }

        } else {
            // With nothing checked, work is left untouched and the prompt message is returned with
            // result -2.
            threadMessage = "설치제품 내역을 체크 하세요.";
            threadResult = -2;
        }

    }

    /**
     * A positive threadResult closes the screen; any other result shows threadMessage and clears
     * threadOption.
     */
    private void save_data_end() {

        if (threadResult > 0) {
            common.showNotify(thisContext, "저장되었습니다.");
            finish();
        } else {
            common.showNotify(thisContext, threadMessage);
            threadOption = -1;
        }

    }

    /**
     * Adds one row per model, with weightSum 8 split 2:5:1 among category, item name and quantity.
     * It clears wrapModel but adds to wrapView, so callers pass wrapModel.
     */
    protected void addModel(LinearLayout wrapView) {

        try {

            binding.wrapModel.removeAllViews();

            //받은 자료가 없으면 메뉴를 만들지 않는다
            if (models.length() < 1) return;

            for (int n = 0; n < models.length(); n++) {
                JSONObject obj = (JSONObject)models.get(n);
                LinearLayout l = new LinearLayout(thisContext);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                l.setLayoutParams(params);
                l.setOrientation(LinearLayout.HORIZONTAL);
                l.setWeightSum(8);

                TextView t1 = new TextView(thisContext);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t1.setText(obj.getString("EQ_CATE_NAME"));
                t1.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                t1.setPadding(0, 5, 0, 5);
                t1.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                // Margins are 1dp left, 0 top, 0 right and 1dp bottom, converted to pixels with
                // the display metrics.
                p1.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                t1.setLayoutParams(p1);

                TextView t2 = new TextView(thisContext);
                t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t2.setText(obj.getString("EQ_ITEM_NAME"));
                t2.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                // Padding values here are raw pixels, not dp.
                t2.setPadding(10, 5, 0, 5);
                t2.setGravity(Gravity.CENTER_VERTICAL);

                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5);
                p2.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                t2.setLayoutParams(p2);

                TextView t3 = new TextView(thisContext);
                t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t3.setText(obj.getString("EQ_ITEM_QTY"));
                t3.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_thead_text));
                t3.setPadding(0, 5, 0, 5);
                t3.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                p3.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
                t3.setLayoutParams(p3);

                l.addView(t1);
                l.addView(t2);
                l.addView(t3);

                wrapView.addView(l);

            }

        } catch (Exception e) {
            // An exception, such as a missing key, stops at that row and shows the message; rows
            // already added stay.
            common.showNotify(thisContext, e.getMessage());
        }

    }

    /**
     * Clears the grid, restores memo, type and checks from work, builds one checkbox per location,
     * then lays them out in rows sized to the widest box.
     */
    protected void addOption(LinearLayout wrapView) {

        binding.wrapLocation.removeAllViews();

        //받은 자료가 없으면 메뉴를 만들지 않는다
        if (locations.length() < 1) return;

        try {
            int max_width = 0;
            int space = 20;
            JSONArray saved_locations = null;

            if (work != null) {
                saved_locations = new JSONArray(work.getLocation());
                binding.editMemo.setText(work.getMemo());
                if(work.getType() == 1) {
                    binding.checkType1.setChecked(true);
                    binding.checkType2.setChecked(false);
                } else {
                    binding.checkType1.setChecked(false);
                    binding.checkType2.setChecked(true);
                }
            }

            AppCompatCheckBox[] check = new AppCompatCheckBox[locations.length()];
            for (int i = 0; i < locations.length(); i++) {
                check[i] = new AppCompatCheckBox(thisContext);
                JSONObject item = (JSONObject) locations.get(i);

                if (saved_locations != null) {
                    for (int c = 0; c < saved_locations.length(); c++) {
                        // Matches by label and removes the matched saved entry, so each saved
                        // entry checks one box; two locations labelled "A" with one saved "A"
                        // check only the first.
                        if (((JSONObject) saved_locations.get(c)).getString("label").equals(item.getString("label"))) {
                            check[i].setChecked(true);
                            saved_locations.remove(c);
                            selectedOption.add(item.toString());
                            break;
                        }
                    }
                }

                check[i].setTag(item.toString());
                // Adds the quantity only when qty is above 1, so qty 3 shows "label(3)" and qty 1
                // shows the label alone.
                check[i].setText(item.getString("label") + (item.getInt("qty") > 1 ? "(" + item.getString("qty") + ")" : ""));
                check[i].setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(thisContext, R.color.s1_check_bg)));
                check[i].setTextColor(ContextCompat.getColor(thisContext, R.color.s3_thead_text));
                check[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                check[i].setLayoutParams(params);
                // Keeps selectedOption in step with the box without duplicates and refreshes the
                // button; getSelected's string is discarded here, but the list is left sorted.
                check[i].setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String val = v.getTag().toString();
                        if (((AppCompatCheckBox) v).isChecked()) {
                            if (!selectedOption.contains(val)) {
                                selectedOption.add(val);
                                updating_selection();
                            }

                        } else {
                            if (selectedOption.contains(val)) {
                                selectedOption.remove(val);
                                updating_selection();
                            }
                        }


                        getSelected();
                    }
                });

                // measure(0, 0) asks for the natural size; max_width ends as the widest box plus
                // 20 pixels.
                check[i].measure(0, 0);
                if (max_width < check[i].getMeasuredWidth() + space) {
                    max_width = check[i].getMeasuredWidth() + space;
                }
            }

            // Integer division, at least one column; a 1000 px row with max_width 230 gives 4
            // columns.
            int col_max = Math.max(1, (int) Math.floor(binding.wrapLocation.getWidth() / max_width));

            // Before layout the width is 0, so no rows are added, though the button label is still
            // updated.
            if (binding.wrapLocation.getWidth() != 0) {

                // check.length / col_max is integer division, so ceil changes nothing and the +1
                // adds a spare row; 10 boxes in 4 columns give 3 rows, 12 cells, 10 boxes and 2
                // fillers, while 8 boxes give a last row of fillers only.
                LinearLayout[] box = new LinearLayout[(int) Math.ceil(check.length / col_max) + 1];
                for (int i = 0; i < box.length; i++) {
                    box[i] = new LinearLayout(thisContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 8, 0, 8);
                    box[i].setLayoutParams(params);
                    box[i].setOrientation(LinearLayout.HORIZONTAL);
                }

                int x = 0;
                int y = 0;
                // Fills cells row by row; x is the column and y the row, wrapping when x reaches
                // col_max.
                for (int i = 0; i < (box.length * col_max); i++) {
                    if (x >= col_max) {
                        x = 0;
                        y++;
                    }
                    if (i < check.length) {
                        box[y].addView(check[i]);
                    } else {
                        // Fillers take weight 1 like the boxes, so the last row keeps the same
                        // column widths.
                        box[y].addView(addEmptyTextView());
                    }
                    x++;

                }

                for (int i = 0; i < box.length; i++) {
                    wrapView.addView(box[i]);
                }
            }

            // Shows the count of boxes checked from the stored work.
            updating_selection();

        } catch (Exception e) {
            common.showNotify(thisContext, e.getMessage());
        }

    }

    private TextView addEmptyTextView() {
        TextView c = new TextView(thisContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        c.setLayoutParams(params);
        return c;
    }

    protected void updating_selection() {
        // With entries selected the label shows their count before "개소 작성"; otherwise it shows
        // "작성".
        binding.buttonSave.setText(selectedOption.size() > 0 ? selectedOption.size() + "개소 작성" : "작성");

    }

    /**
     * Sorts selectedOption in place by its JSON text and joins each entry's value with commas, so
     * values 3 and 7 give "3,7"; an entry that fails to parse is reported and skipped.
     */
    protected String getSelected() {
        String code = "";
        Collections.sort(selectedOption);
        for (int i = 0; i < selectedOption.size(); i++) {
            try {
                JSONObject s = new JSONObject(selectedOption.get(i));
                code += (code.equals("") ? "" : ",") + s.getString("value");
            } catch (Exception e) {
                common.showNotify(thisContext, e.getMessage());
            }
        }

        return code;
    }

}
