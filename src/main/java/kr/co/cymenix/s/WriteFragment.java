/*
 * Builds a form for recording install work against a vendor: it fetches the user's vendor list
 * from a server, then fetches the chosen vendor's locations, models and vendor details. Models are
 * drawn as rows and locations as a grid of checkboxes, and the checked set is saved with memo,
 * type and up to four photos through db. Every background job follows one pattern: set the static
 * threadOption, then call createThreadAndDialog, which runs the matching worker off the main
 * thread and posts to handler. handleMessage then dismisses the progress dialog and calls the
 * matching *_end method through the static cThis. Workers and end methods pass results through
 * shared fields (net_result, threadResult, threadMessage, work), so only one job may run at a
 * time. In mode 2 a stored record for MainActivity's viewDate and viewKey is reloaded once the
 * vendor list arrives, and its location checks, memo, type and photos are restored.
 */
package kr.co.cymenix.s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import kr.co.cymenix.s.databinding.FragmentWriteBinding;
import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.json.JSONObject;

public class WriteFragment extends Fragment {

    /**
     * Static pointer to the live instance, assigned in onCreateView; the static handler has no
     * fragment reference and reaches the end methods through it.
     */
    static WriteFragment cThis;
    /**
     * Chooses both which worker the thread runs and which end method handleMessage calls; it must
     * be set before createThreadAndDialog and is set to -1 when a chain of jobs finishes.
     */
    static int threadOption = 0;
    final static int GET_GUGUN = 0;
    final static int GET_VENDOR = 1;
    final static int GET_LOCATION = 2;
    final static int SAVE_DATA = 10;
    /**
     * Progress dialog created by createThreadAndDialog and dismissed in handleMessage; being
     * static, a second job started before the first finishes replaces it.
     */
    static AlertDialog loadingDialog;

    private FragmentWriteBinding binding;
    Context thisContext;
    JSONArray vendors = null;
    JSONArray locations = null;
    JSONArray models = null;
    JSONObject net_result;
    /**
     * Outcome of save_data: 1 saved, 0 saveWork returned zero or less, -1 an exception (message in
     * threadMessage), -2 no location checked; save_data_end treats only values above zero as
     * success.
     */
    static int threadResult = 0;
    String threadMessage = "";
    cDbManager db;
    String vendor = "";
    /**
     * Holds the tag strings (the JSON text of a location item) of the checked boxes; its size
     * drives the save button label through updating_selection.
     */
    ArrayList<String> selectedOption;

    /**
     * One flag per photo slot, in the order before1, before2, after1, after2; a slot is set to 1
     * once an image is shown, and save_data only stores slots flagged 1.
     */
    int[] isPhoto = {0,0,0,0};

    /**
     * Record being edited: a reloaded stored record or null for a new one; save_data fills it and
     * creates it when null.
     */
    cWork work;
    /**
     * Vendor details from the LOCATION response; save_data copies its VN_* fields into the record.
     */
    JSONObject vendor_info;

    /**
     * Handler's no-argument constructor binds to the looper of the thread that creates the
     * fragment, and handleMessage runs there, so the end methods may touch views.
     */
    private final WriteHandler handler = new WriteHandler((MainActivity)this.getActivity());
    private static class WriteHandler extends Handler {
        private final WeakReference<MainActivity> weakReference;
        public WriteHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before dispatch, so the dialog closes even when the worker failed;
            // createThreadAndDialog is always called with isShowDialog true here, so the dialog
            // exists.
            loadingDialog.dismiss();
            // threadOption is read when the message arrives, and an end method may set it again
            // and start the next job, as get_vendor_end does with GET_LOCATION.
            if (threadOption == WriteFragment.GET_VENDOR) {
                cThis.get_vendor_end();
            } else if ( threadOption == WriteFragment.GET_LOCATION) {
                cThis.get_location_end();
            } else if ( threadOption == WriteFragment.SAVE_DATA) {
                cThis.save_data_end();
            }
        }
    }

    /**
     * Receives the vendor picker's result; the chosen item comes back as JSON text in the returned
     * Intent's action string, with "key" used as the vendor code and "label" as the shown name.
     */
    ActivityResultLauncher<Intent> startActivity_select = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            ((MainActivity)MainActivity.cMain).select_view = false;
            // Backing out of the picker only shows a notice.
            if (result.getResultCode() == Activity.RESULT_CANCELED) {
                common.showNotify(thisContext, "취소되었습니다.");
            } else {
                // An empty action means nothing was picked, and the current vendor and grid stay
                // as they are.
                if (!"".equals(result.getData().getAction().trim())) {
                    // Old vendor's checkboxes are cleared before the new vendor's locations are
                    // requested.
                    binding.wrapLocation.removeAllViews();
                    threadOption = GET_LOCATION;
                    try {
                        JSONObject json = new JSONObject(result.getData().getAction());
                        vendor = json.getString("key");
                        binding.textVendor.setText(json.getString("label"));
                        // A fresh list keeps checks from the previous vendor from being counted
                        // for the new one.
                        selectedOption = new ArrayList<>();
                        // If the JSON fails to parse, the catch skips this call, so no request
                        // runs, though the grid is already cleared and threadOption already
                        // changed.
                        createThreadAndDialog("제품정보 수신", "잠시 기다려주세요", true);
                    } catch (Exception e) {
                    }
                }
            }
        }
    });

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        cThis = this;
        // thisContext comes from the container and is later cast to MainActivity for the photo
        // slots, so this fragment must be hosted in MainActivity.
        db = cDbManager.getInstance(thisContext=container.getContext());

        binding = FragmentWriteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Type 1 is selected by default below, and type 1 has no photos, so the photo slots start
        // hidden.
        showPhotoWrap(false);

        binding.wrapModel.removeAllViews();
        binding.wrapLocation.removeAllViews();

        // Select-all box is offered only when the stored setting "all_check" is exactly "1".
        if (db.get_setting("all_check").equals("1")) {
            binding.checkAll.setVisibility(View.VISIBLE);
        } else {
            binding.checkAll.setVisibility(View.GONE);
        }

        binding.checkType1.setChecked(true);
        binding.checkType2.setChecked(false);

        selectedOption = new ArrayList<>();

        binding.textDate.setText(common.showDate(common.getNowDate(), "-", ":"));
        // Vendor list request starts the job chain; the vendor picker has nothing to show until
        // get_vendor_end fills vendors.
        threadOption = GET_VENDOR;
        createThreadAndDialog("기관정보 수신", "잠시 기다려주세요", true);

        binding.buttonGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(WriteFragment.this).navigateUp();
            }
        });

        binding.textVendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectActivity.selectTitle = "기관 선택";
                // SelectActivity reads its options from these static fields, so they must be set
                // before launch: vendors as the options, "label" as the shown text, "key" as the
                // value returned.
                SelectActivity.optionData = vendors;
                SelectActivity.rejectData = null;
                SelectActivity.viewField = "label";
                SelectActivity.selectKind = "key";
                ((MainActivity)MainActivity.cMain).select_view = true;
                Intent intent = new Intent(thisContext, SelectActivity.class);
                startActivity_select.launch(intent);
            }
        });

        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save runs off the main thread; save_data_end either leaves the screen or reports
                // threadMessage.
                threadOption = SAVE_DATA;
                createThreadAndDialog("자료 저장", "잠시 기다려 주세요.", true);
            }
        });

        binding.checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds selectedOption from scratch: when checking it adds every box's tag,
                // when unchecking it leaves the list empty. It walks two levels (row layouts, then
                // their children) and skips the empty filler TextViews by class.
                selectedOption.clear();
                int child = binding.wrapLocation.getChildCount();
                for(int n=0; n < child; n++) {
                    // Exact class comparison rather than instanceof, so only plain LinearLayout
                    // rows and AppCompatCheckBox cells match.
                    if (binding.wrapLocation.getChildAt(n).getClass() == LinearLayout.class) {
                        int ck_cnt = ((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildCount();
                        for(int i=0; i < ck_cnt; i++) {
                            if (((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i).getClass() == AppCompatCheckBox.class) {
                                ((AppCompatCheckBox)((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i)).setChecked(binding.checkAll.isChecked());
                                if (binding.checkAll.isChecked()) {
                                    selectedOption.add(((AppCompatCheckBox)((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i)).getTag().toString());
                                }
                            }
                        }
                    }
                }
                updating_selection();
            }
        });

        // Type 1 and type 2 act as a radio pair: clicking one forces the other off, and only type
        // 2 shows the photo slots.
        binding.checkType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.checkType1.setChecked(true);
                binding.checkType2.setChecked(false);
                showPhotoWrap(false);
            }
        });
        binding.checkType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.checkType2.setChecked(true);
                binding.checkType1.setChecked(false);
                showPhotoWrap(true);
            }
        });

        // ivOption tells MainActivity which slot the chosen image is for, using the same 0..3
        // index as setPhoto and isPhoto.
        binding.ivPhotoBefore1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) thisContext).ivOption = 0;
                ((MainActivity) thisContext).ivSet = 0;
                ((MainActivity) thisContext).startSelectImage();
            }
        });
        binding.ivPhotoBefore2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) thisContext).ivOption = 1;
                ((MainActivity) thisContext).ivSet = 0;
                ((MainActivity) thisContext).startSelectImage();
            }
        });
        binding.ivPhotoAfter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) thisContext).ivOption = 2;
                ((MainActivity) thisContext).ivSet = 0;
                ((MainActivity) thisContext).startSelectImage();
            }
        });
        binding.ivPhotoAfter2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) thisContext).ivOption = 3;
                ((MainActivity) thisContext).ivSet = 0;
                ((MainActivity) thisContext).startSelectImage();
            }
        });
    }

    /**
     * Shows or hides all four photo containers together.
     */
    private void showPhotoWrap(boolean opt) {
        if (opt) {
            binding.photoWrap1.setVisibility(View.VISIBLE);
            binding.photoWrap2.setVisibility(View.VISIBLE);
            binding.photoWrap3.setVisibility(View.VISIBLE);
            binding.photoWrap4.setVisibility(View.VISIBLE);
        } else {
            binding.photoWrap1.setVisibility(View.GONE);
            binding.photoWrap2.setVisibility(View.GONE);
            binding.photoWrap3.setVisibility(View.GONE);
            binding.photoWrap4.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the slot as filled before drawing it; an index outside 0..3 throws on the isPhoto
     * write before any view changes. Values 0..3 map to before1, before2, after1 and after2.
     */
    public void setPhoto(int ivOption, byte[] photo) {
        isPhoto[ivOption] = 1;
        if (ivOption == 0) {
            binding.ivPhotoBefore1.setBackgroundColor(Color.WHITE);
            binding.ivPhotoBefore1.setImageBitmap(Util.byteArrayToBitmap(photo));
        } else if (ivOption == 1) {
            binding.ivPhotoBefore2.setBackgroundColor(Color.WHITE);
            binding.ivPhotoBefore2.setImageBitmap(Util.byteArrayToBitmap(photo));
        } else if (ivOption == 2) {
            binding.ivPhotoAfter1.setBackgroundColor(Color.WHITE);
            binding.ivPhotoAfter1.setImageBitmap(Util.byteArrayToBitmap(photo));
        } else if (ivOption == 3) {
            binding.ivPhotoAfter2.setBackgroundColor(Color.WHITE);
            binding.ivPhotoAfter2.setImageBitmap(Util.byteArrayToBitmap(photo));
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is released here, so end methods must only run while the view still exists.
        binding = null;
    }

    /**
     * Starts one worker thread for the current threadOption, optionally behind a progress dialog;
     * the caller sets threadOption first.
     */
    void createThreadAndDialog(String title, String comment, boolean isShowDialog) {
        if (isShowDialog) {
            loadingDialog = common.ShowProgressDialog(thisContext, title, comment);
        } else {
            loadingDialog = null;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (threadOption == GET_VENDOR) {
                    get_vendor();
                } else if (threadOption == GET_LOCATION) {
                    get_location();
                } else if(threadOption == SAVE_DATA) {
                    save_data();
                }
                // Message is always sent, even if the worker swallowed an error, so the dialog is
                // always dismissed and an end method always runs.
                handler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    /**
     * Sends {"actions":"MYVENDOR","uuid":...}, AES-encoded with uniAES's key and URL-encoded as
     * the form field param, with a timeout of 5000. The decoded reply is parsed into net_result.
     * Any failure is swallowed and leaves net_result unchanged, and get_vendor_end's catch then
     * shows a receive error.
     */
    private void get_vendor() {
        try {
            JSONObject param = new JSONObject();
            param.put("actions", "MYVENDOR");
            param.put("uuid", db.get_setting("uuid"));

            String encKey = uniAES.getEncKey();
            String postData = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), encKey), "UTF-8");

            String response = network.HttpWebRequest("https://service-host.example/service/app_request.php", "POST", postData, 5000);
            String json = uniAES.AES_Decode(response, uniAES.getEncKey());
            net_result = new JSONObject(json);
        } catch (Exception e) {
        }
    }
    /**
     * On code 200 stores the vendor list; any other code shows the server's "message" text and
     * leaves threadOption as GET_VENDOR.
     */
    private void get_vendor_end() {
        try {
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                vendors = (JSONArray) net_result.get("list");

                // 작성 모드일 때만 임시저장된 자료를 불러옴
                if(((MainActivity)MainActivity.cMain).mode == 2 ) {
                    work = db.getWork(((MainActivity) MainActivity.cMain).viewDate, ((MainActivity) MainActivity.cMain).viewKey, "");
                    // getWork's seq equals viewKey only when a matching record was found;
                    // otherwise no location request starts and threadOption stays GET_VENDOR.
                    if(work.getSeq() == ((MainActivity) MainActivity.cMain).viewKey) {
                        binding.textVendor.setText(work.getVname());
                        vendor = String.valueOf(work.getVcode());

                        binding.wrapLocation.removeAllViews();
                        threadOption = GET_LOCATION;
                        selectedOption = new ArrayList<>();
                        createThreadAndDialog("제품정보 수신", "잠시 기다려주세요", true);
                    }
                } else {
                    // Outside mode 2 the chain ends here and the user picks a vendor from the
                    // picker.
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
     * Decides which record to prefill before fetching locations. In mode 2 a record already loaded
     * for viewKey is kept. Otherwise today's record for this vendor with an empty senddate is
     * loaded, or work is cleared. Then the LOCATION request is sent with the same encoding as
     * get_vendor.
     */
    private void get_location() {
        try {
            // 작성 모드에서 이미 불러온 자료가 있으면 그대로 쓰고,
            // 아니면 오늘 전송되지 않은 자료가 있을 때 불러옴
            if(work != null && ((MainActivity)MainActivity.cMain).mode == 2
                    && work.getSeq() == ((MainActivity) MainActivity.cMain).viewKey) {
            } else {
                // getScalarResult returns the count as text; for example "1" leads to load_data,
                // and "0" clears work.
                String chk = db.getScalarResult("select count(*) from work where cdate=? and vcode=? and ( senddate is null or senddate = '')"
                        , new String[]{common.getNowDate(), vendor}
                );
                if (Integer.parseInt(chk) > 0) {
                    load_data(common.getNowDate(), 0, vendor);
                } else {
                    // Clearing work keeps a record loaded for an earlier vendor from prefilling
                    // this vendor's form.
                    work = null;
                }
            }
            JSONObject param = new JSONObject();
            param.put("actions", "LOCATION");
            param.put("uuid", db.get_setting("uuid"));
            param.put("vendor", vendor);

            String encKey = uniAES.getEncKey();
            String postData = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), encKey), "UTF-8");
            String response = network.HttpWebRequest("https://service-host.example/service/app_request.php", "POST", postData, 5000);
            String json = uniAES.AES_Decode(response, uniAES.getEncKey());
            net_result = new JSONObject(json);
        } catch (Exception e) {
            net_result = null;
        }
    }
    /**
     * On code 200 stores "list", "model" and "vendor" and rebuilds both views. addOption restores
     * checks, memo and type from work, and the block below restores the photos. Any exception
     * shows a receive error and drops locations, and the chain always ends with threadOption -1.
     */
    private void get_location_end() {
        try {
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                locations = (JSONArray) net_result.get("list");
                models = (JSONArray) net_result.get("model");
                vendor_info = (JSONObject) net_result.get("vendor");

                addModel(binding.wrapModel);
                addOption(binding.wrapLocation);
            }
            if(work!=null) {
                if(work.getType() == 1) {
                    showPhotoWrap(false);
                } else {
                    // A missing photo or one of 10 bytes or fewer is treated as empty; longer ones
                    // are decoded into their slot and flagged in isPhoto so save_data keeps them.
                    if (work.getPhoto1() != null && work.getPhoto1().length > 10) {
                        isPhoto[0] = 1;
                        binding.ivPhotoBefore1.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto1()));
                    }
                    if (work.getPhoto2() != null && work.getPhoto2().length > 10) {
                        isPhoto[1] = 1;
                        binding.ivPhotoBefore2.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto2()));
                    }
                    if (work.getPhoto3() != null && work.getPhoto3().length > 10) {
                        isPhoto[2] = 1;
                        binding.ivPhotoAfter1.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto3()));
                    }
                    if (work.getPhoto4() != null && work.getPhoto4().length > 10) {
                        isPhoto[3] = 1;
                        binding.ivPhotoAfter2.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto4()));
                    }
                    showPhotoWrap(true);
                }
                common.showNotify(thisContext, "작성중인 자료를 불러왔습니다.");
            }
        } catch (Exception e) {
            common.showNotify(thisContext, "자료수신 오류");
            locations = null;
        }
        threadOption = -1;
    }
    /**
     * Loads a record by date, seq and vendor code; the date view is updated only when the returned
     * seq equals the requested one, which marks a found record.
     */
    private void load_data(String date, int seq, String vcode) {
        work = db.getWork(date, seq, vcode);
        if(work.getSeq() == seq) {
            binding.textDate.setText(common.showDate(work.getCdate(), "-", ":"));
        }
    }

    /**
     * Collects every checked box by walking rows and their checkbox cells, parsing each tag back
     * into JSON. Tags that fail to parse are skipped and not counted. With at least one location
     * it fills work and saves through db; with none it sets threadResult -2.
     */
    private void save_data() {
        JSONArray checked = new JSONArray();
        int child = binding.wrapLocation.getChildCount();
        int no = 0;
        for(int n=0; n < child; n++) {
            if (binding.wrapLocation.getChildAt(n).getClass() == LinearLayout.class) {
                int ck_cnt = ((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildCount();
                for(int i=0; i < ck_cnt; i++) {
                    if (((LinearLayout)binding.wrapLocation.getChildAt(n)).getChildAt(i).getClass() == AppCompatCheckBox.class) {
                        if(((AppCompatCheckBox) ((LinearLayout) binding.wrapLocation.getChildAt(n)).getChildAt(i)).isChecked()) {
                            try {
                                JSONObject t = new JSONObject(((AppCompatCheckBox) ((LinearLayout) binding.wrapLocation.getChildAt(n)).getChildAt(i)).getTag().toString());
                                checked.put(t);
                                no++;
                            } catch(Exception ee) {
                            }
                        }
                    }
                }
            }
        }
        // no counts only boxes whose tag parsed, so checked boxes with unreadable tags do not make
        // the save go ahead.
        if( no > 0 ) {
            if(work == null) {
                work = new cWork();
            }
            try {
                work.setCdate(common.getNowDate());
                work.setCname(db.get_setting("my_company"));
                work.setCtel(db.get_setting("my_tel"));
                // A missing VN_* key (or vendor_info being null) throws into the catch below,
                // which sets threadResult -1 with the exception message.
                work.setCemp(vendor_info.getString("VN_EMP_NAME"));
                work.setCcodi(db.get_setting("user_name"));
                work.setVcode(vendor_info.getInt("VN_SEQ"));
                work.setVsido(vendor_info.getString("VN_SIDO"));
                work.setVgugun(vendor_info.getString("VN_GUGUN"));
                work.setVname(vendor_info.getString("VN_NAME"));
                work.setVtel(vendor_info.getString("VN_TEL"));
                // checkType1 means type 1; anything else is stored as type 2.
                work.setType(binding.checkType1.isChecked() ? 1 : 2);
                work.setModel(models.toString());
                work.setLocation(checked.toString());
                work.setMemo(binding.editMemo.getText().toString().trim());
                // A slot is stored only for type 2 with its isPhoto flag set, recompressed with
                // quality 70; otherwise null is written, clearing any earlier photo in that slot.
                work.setPhoto1(work.getType()==1 || isPhoto[0] == 0 ? null : Util.bitmapToByteArray(((BitmapDrawable) binding.ivPhotoBefore1.getDrawable()).getBitmap(), 70));
                work.setPhoto2(work.getType()==1 || isPhoto[1] == 0 ? null : Util.bitmapToByteArray(((BitmapDrawable) binding.ivPhotoBefore2.getDrawable()).getBitmap(), 70));
                work.setPhoto3(work.getType()==1 || isPhoto[2] == 0 ? null : Util.bitmapToByteArray(((BitmapDrawable) binding.ivPhotoAfter1.getDrawable()).getBitmap(), 70));
                work.setPhoto4(work.getType()==1 || isPhoto[3] == 0 ? null : Util.bitmapToByteArray(((BitmapDrawable) binding.ivPhotoAfter2.getDrawable()).getBitmap(), 70));

                // Location is stored only when MainActivity has a fix, as "latitude,longitude",
                // for example "37.5,127.0".
                if (((MainActivity) MainActivity.cMain).GeoData != null) {
                    String geodata = String.valueOf(((MainActivity) MainActivity.cMain).GeoData.getLatitude()) + ","
                        + String.valueOf(((MainActivity) MainActivity.cMain).GeoData.getLongitude());
                    work.setGeoData(geodata);
                }
                // saveWork's result above zero counts as saved.
                if(db.saveWork(work)>0) {
                    threadResult = 1;
                } else {
                    threadResult = 0;
                }
            } catch(Exception e) {
                // work is dropped on failure, so the next save attempt builds a new cWork.
                work = null;
                threadMessage = e.getMessage();
                threadResult = -1;
            }

        } else {
            threadMessage = "설치제품 내역을 체크 하세요.";
            threadResult = -2;
        }
    }
    /**
     * On success leaves the screen; otherwise shows threadMessage and ends the chain so no other
     * end method runs.
     */
    private void save_data_end() {
        if(threadResult > 0) {
            common.showNotify(thisContext, "저장되었습니다.");
            NavHostFragment.findNavController(this).navigateUp();
        } else {
            common.showNotify(thisContext, threadMessage);
            threadOption = -1;
        }
    }


    /**
     * Adds one row per model with category, item name and quantity cells weighted 2:5:1 within a
     * weight sum of 8. It always clears wrapModel, and with no models it leaves it empty.
     */
    protected void addModel(LinearLayout layout) {
        try {
            binding.wrapModel.removeAllViews();
            if (models.length() < 1) return;

            for(int n=0; n < models.length(); n++) {
                JSONObject obj = (JSONObject) models.get(n);
                LinearLayout l = new LinearLayout(thisContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                l.setLayoutParams(params);
                l.setOrientation(LinearLayout.HORIZONTAL);
                l.setWeightSum(8.0f);

                TextView t1 = new TextView(thisContext);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t1.setText(obj.getString("EQ_CATE_NAME"));
                t1.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                t1.setPadding(0, 5, 0, 5);
                t1.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                // Left and bottom margins of 1dp are converted to pixels and truncated; at density
                // 2.0 that is 2px, at 1.5 it is 1px.
                p1.setMargins(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())
                );
                t1.setLayoutParams(p1);

                TextView t2 = new TextView(thisContext);
                t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t2.setText(obj.getString("EQ_ITEM_NAME"));
                t2.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                t2.setPadding(10, 5, 0, 5);
                t2.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 5.0f);
                p2.setMargins(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())
                );
                t2.setLayoutParams(p2);

                TextView t3 = new TextView(thisContext);
                t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t3.setText(obj.getString("EQ_ITEM_QTY"));
                t3.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_thead_text));
                t3.setPadding(0, 5, 0, 5);
                t3.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                p3.setMargins(
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())
                );
                t3.setLayoutParams(p3);

                l.addView(t1);
                l.addView(t2);
                l.addView(t3);
                layout.addView(l);
            }
        } catch (Exception e) {
            // A failure shows the exception message; rows added before it stay in place.
            common.showNotify(thisContext, e.getMessage());
        }
    }

    /**
     * Builds one checkbox per location, restores checks from the loaded record, and lays the boxes
     * into rows of equal-width columns. Returns early with an empty grid when there are no
     * locations.
     */
    protected void addOption(LinearLayout layout) {
        binding.wrapLocation.removeAllViews();
        if(locations.length() < 1) return;

        try {
            int max_width = 0, space = 20, linearCount = 0;
            JSONArray saved_locations = null;
            if(work!=null) {
                // Loaded record's location JSON, memo and type are restored before the boxes are
                // built, so the boxes can be checked while being created.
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
            final AppCompatCheckBox[] check = new AppCompatCheckBox[locations.length()];
            for(int i = 0; i < locations.length(); i++) {
                check[i] = new AppCompatCheckBox(thisContext);
                JSONObject item = (JSONObject) locations.get(i);
                if(saved_locations != null) {
                    for (int c = 0; c < saved_locations.length(); c++) {
                        // Matches by label and removes the matched saved entry, so each saved
                        // entry checks at most one box. For example, one saved "A" and two
                        // location items labelled "A" checks only the first.
                        if (((JSONObject) saved_locations.get(c)).getString("label").equals(item.getString("label"))) {
                            check[i].setChecked(true);
                            saved_locations.remove(c);
                            selectedOption.add(item.toString());
                            break;
                        }
                    }
                }

                check[i].setTag(item.toString());
                // Quantity is appended only when above 1: label "Hall" with qty 3 shows "Hall(3)",
                // with qty 1 just "Hall".
                check[i].setText(item.getString("label") + (item.getInt("qty") > 1 ? "(" + item.getString("qty") + ")" : ""));
                check[i].setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(thisContext, R.color.s1_check_bg)));
                check[i].setTextColor(ContextCompat.getColor(thisContext, R.color.s3_thead_text));
                check[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                check[i].setLayoutParams(params);

                // Keeps selectedOption in step with the box; the contains checks stop duplicates,
                // and getSelected is called for its sorting of selectedOption.
                check[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String val = view.getTag().toString();
                        if (((AppCompatCheckBox) view).isChecked()) {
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

                // measure(0, 0) measures with UNSPECIFIED in both directions, giving each box its
                // natural width; the widest plus 20px becomes the column width.
                check[i].measure(0, 0);
                if(max_width < check[i].getMeasuredWidth() + space) {
                    max_width = check[i].getMeasuredWidth() + space;
                }
            }

            // Integer division gives the column count, at least one; a 1000px-wide grid with
            // max_width 230 gives 4 columns.
            int col_max = Math.max(1, (int) Math.floor(binding.wrapLocation.getWidth() / max_width));
            // A width of 0 means the grid has not been laid out yet, and no rows are added.
            if(binding.wrapLocation.getWidth() != 0) {
                // Row count is the integer quotient plus one: 10 boxes in 4 columns gives 2 + 1 =
                // 3 rows, and 8 boxes gives 3 rows with the last one all filler.
                LinearLayout[] box = new LinearLayout[(int) Math.ceil(check.length / col_max) + 1];
                for(int i=0;i<box.length;i++) {
                    box[i] = new LinearLayout(thisContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 8, 0, 8);
                    box[i].setLayoutParams(params);
                    box[i].setOrientation(LinearLayout.HORIZONTAL);
                }

                int col = 0;
                // Fills every cell row by row; cells past the last box get empty weighted
                // TextViews so every row keeps the same column widths. With 10 boxes and 4
                // columns, cells 10 and 11 are filler.
                for(int i=0; i < box.length * col_max; i++) {
                    if(col>=col_max) {
                        col = 0;
                        linearCount++;
                    }
                    if(i < check.length) {
                        box[linearCount].addView(check[i]);
                    } else {
                        box[linearCount].addView(addEmptyTextView());
                    }
                    col++;
                }
                for(int i=0;i<box.length;i++) {
                    layout.addView(box[i]);
                }
            }

            // Button label reflects any checks restored from the loaded record.
            updating_selection();
        } catch (Exception e) {
            common.showNotify(thisContext, e.getMessage());
        }
    }

    /**
     * Empty cell with weight 1, matching a checkbox's share of a row.
     */
    private TextView addEmptyTextView() {
        TextView c = new TextView(thisContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        c.setLayoutParams(params);
        return c;
    }

    /**
     * Label shows the count when anything is checked, for example 3 gives "3개소 작성", and otherwise
     * plain "작성".
     */
    protected void updating_selection() {
        binding.buttonSave.setText(selectedOption.size()>0?selectedOption.size()+"개소 작성":"작성");
    }
    /**
     * Sorts selectedOption in place by its JSON text, then joins each item's "value" with commas,
     * for example "5,7". Entries that fail to parse are skipped with a notice, and an empty list
     * gives "".
     */
    protected String getSelected() {
        String code = "";

        Collections.sort(selectedOption);
        for (int i = 0; i < selectedOption.size(); i++) {
            try {
                JSONObject s = new JSONObject(selectedOption.get(i));
                code += (code.equals("")?"":",") + s.getString("value");
            } catch (Exception e) {
                common.showNotify(thisContext, e.getMessage());
            }
        }
        return code;
    }
}
