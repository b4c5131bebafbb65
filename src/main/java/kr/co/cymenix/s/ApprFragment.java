/*
 * Shows one service inspection sheet so it can be approved or viewed, loading it from the local
 * database or from a remote encrypted request, then filling the form; in approval mode it sends
 * the manager's job title, name and signature back. onViewCreated picks the visible fields from
 * settings and, based on MainActivity's mode and viewKey, sets the static threadOption before
 * calling createThreadAndDialog. That method runs the matching loader or sender on a background
 * thread, which then posts an empty message to ApprHandler. The handler dismisses the progress
 * dialog and calls the matching end method through the static cThis. Workers and end methods share
 * the work and net_result fields, so an end method must run only after its worker has finished.
 */
package kr.co.cymenix.s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import kr.co.cymenix.s.databinding.FragmentApprBinding;
import kr.co.cymenix.s.model.cWork;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView, so views are reachable only between those
     * two calls.
     */
    private FragmentApprBinding binding;
    private cDbManager db;
    /**
     * Signature captured from the signpad; it stays null until one is returned, and saving is
     * refused while it is null if the manager_sign setting is "1".
     */
    Bitmap signImg = null;
    /**
     * Decrypted JSON reply of the last remote request, written on the worker thread and read by
     * send_data_end or get_outer_data_end. A failed send clears it, a failed view request keeps
     * its previous value; when it is null, the end method's own catch shows its error notice.
     */
    JSONObject net_result = null;

    /**
     * Static link to the most recently created instance, which the static ApprHandler uses to
     * reach the instance end methods.
     */
    static ApprFragment cThis;
    /**
     * Sheet being shown; replaced by get_inner_data or get_outer_data_end, then read by bindData
     * and send_data.
     */
    cWork work;

    /**
     * Values for threadOption, which picks both the job the worker runs and the end method the
     * handler calls.
     */
    static final int GET_INNER_DATA = 1;
    static final int GET_OUTER_DATA = 2;
    static final int SEND_DATA = 3;
    /**
     * Static job selector: set before createThreadAndDialog, read by the worker and the handler,
     * and reset to -1 by the handler after dispatch.
     */
    static int threadOption = 0;
    /**
     * Progress dialog that stays up while the worker runs; the handler dismisses it.
     */
    static AlertDialog loadingDialog;

    /**
     * Receives the worker's completion message; handleMessage uses only the static fields, never
     * the stored activity.
     */
    private final ApprHandler handler = new ApprHandler((MainActivity)getActivity());

    /**
     * The container's context, used for the database helper, dialogs, notices and views built in
     * code.
     */
    Context thisContext;

    /**
     * Stores this instance in cThis before anything else so the handler can find it, and gets the
     * database helper with the container's context.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cThis = this;
        thisContext = container.getContext();
        db = cDbManager.getInstance(thisContext);

        binding = FragmentApprBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Photo rows stay hidden until bindData knows the service type.
        showPhotoWrap(false);

        // Current date is shown as a placeholder until a loaded record replaces it with its own
        // cdate.
        binding.textDate.setText(common.showDate(common.getNowDate(), "-", ":"));

        // The approval block disappears only when none of the three settings is "1"; with job
        // title "0", name "0" and sign "1" it stays, showing just the signature row.
        if(!db.get_setting("manager_jobtitle").equals("1") && !db.get_setting("manager_name").equals("1") && !db.get_setting("manager_sign").equals("1")) {
            binding.wrapAppr0.setVisibility(View.GONE);
            binding.wrapAppr1.setVisibility(View.GONE);
        }

        // The manager row hides when neither job title nor name is enabled, even if the signature
        // is.
        if(!db.get_setting("manager_jobtitle").equals("1") && !db.get_setting("manager_name").equals("1")) {
            binding.wrapManager.setVisibility(View.GONE);
        }

        if(db.get_setting("manager_jobtitle").equals("1")) {
            binding.wrapJobtitle.setVisibility(View.VISIBLE);
        } else {
            binding.wrapJobtitle.setVisibility(View.GONE);
        }

        if(db.get_setting("manager_name").equals("1")) {
            binding.wrapName.setVisibility(View.VISIBLE);
        } else {
            binding.wrapName.setVisibility(View.GONE);
        }

        if(db.get_setting("manager_sign").equals("1")) {
            binding.wrapSign.setVisibility(View.VISIBLE);
        } else {
            binding.wrapSign.setVisibility(View.GONE);
        }

        // Start both dynamic containers empty, because bindData adds rows to them.
        binding.wrapModel.removeAllViews();
        binding.wrapLocation.removeAllViews();

        // Empty sheet, so bind and send have an object before a load replaces it; if no load
        // starts, the form keeps these empty values.
        work = new cWork();


        binding.buttonGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(ApprFragment.this)
                        .navigateUp();
            }
        });

        binding.ivSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature pad opens only outside modes 3 and 4, which the code below sets up
                // as read-only views.
                if(((MainActivity) MainActivity.cMain).mode != 4 && ((MainActivity) MainActivity.cMain).mode != 3) {
                    Intent intent = new Intent(thisContext, SignpadActivity.class);
                    startActivity_signpad.launch(intent);
                }
            }
        });

        // Save checks the name only when manager_name is "1" and the signature only when
        // manager_sign is "1"; the job title is never checked.
        binding.buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(db.get_setting("manager_name").equals("1")) {
                    if(binding.editName.getText().toString().trim().equals("")) {
                        common.showNotify(thisContext, "기관 담당자 이름을 입력하세요.");
                        binding.editName.requestFocus();
                        return;
                    }
                }

                if(db.get_setting("manager_sign").equals("1")) {
                    if(signImg == null) {
                        common.showNotify(thisContext, "서명을 입력하세요.");
                        return;
                    }
                }

                // The selector must be set before the call, since the worker reads it only when it
                // starts running.
                threadOption = SEND_DATA;
                createThreadAndDialog("자료 저장", "잠시 기다려 주세요.", true);
            }
        });

        // Mode 1 with a positive viewKey approves a local record: the save button shows and the
        // record loads from the local database.
        if (((MainActivity) MainActivity.cMain).mode == 1) {
            if (((MainActivity) MainActivity.cMain).viewKey > 0) {
                ((MainActivity) MainActivity.cMain).setActionBarTitle("서비스 점검표 결재");

                binding.buttonSave.setVisibility(View.VISIBLE);

                threadOption = GET_INNER_DATA;
                createThreadAndDialog("자료 수신", "잠시 기다려 주세요.", true);
            }
        }

        // Mode 4 loads the sheet from the server and mode 3 from the local database; both disable
        // editing and hide the save button, and neither loads anything unless viewKey is positive.
        if (((MainActivity) MainActivity.cMain).mode == 4) {
            if (((MainActivity) MainActivity.cMain).viewKey > 0) {
                ((MainActivity) MainActivity.cMain).setActionBarTitle("서비스 점검표 열람");

                binding.buttonSave.setVisibility(View.GONE);
                binding.textButtonSpace.setVisibility(View.GONE);
                binding.editJobTitle.setEnabled(false);
                binding.editName.setEnabled(false);

                threadOption = GET_OUTER_DATA;
                createThreadAndDialog("자료 수신", "잠시 기다려 주세요.", true);
            }
        } else if (((MainActivity) MainActivity.cMain).mode == 3) {
            if (((MainActivity) MainActivity.cMain).viewKey > 0) {
                ((MainActivity) MainActivity.cMain).setActionBarTitle("서비스 점검표 열람");

                binding.buttonSave.setVisibility(View.GONE);
                binding.textButtonSpace.setVisibility(View.GONE);
                binding.editJobTitle.setEnabled(false);
                binding.editName.setEnabled(false);

                threadOption = GET_INNER_DATA;
                createThreadAndDialog("자료 수신", "잠시 기다려 주세요.", true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is no longer referenced.
        binding = null;
    }

    /**
     * Registered as a field initialiser, since registerForActivityResult must be called before the
     * fragment is created. The signpad returns the signature as a Base64 string in the result
     * intent's action; it is decoded, passed to Util.resizeBitmap with 800 and 75, and shown.
     */
    ActivityResultLauncher<Intent> startActivity_signpad = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(@NonNull ActivityResult result) {
            // A cancelled pad shows a notice and keeps any signature captured earlier.
            if(result.getResultCode() == Activity.RESULT_CANCELED) {
                common.showNotify(thisContext, "취소되었습니다.");
            } else {
                // An empty action leaves signImg and the image unchanged.
                if (!"".equals(result.getData().getAction().trim())) {
                    signImg = Util.resizeBitmap(Util.getBase64StringToBitmap(result.getData().getAction()), 800, 75);
                    binding.ivSignature.setImageBitmap(signImg);
                }
            }
        }
    });

    /**
     * Switches all four photo rows together.
     */
    private void showPhotoWrap(boolean opt) {
        if(opt) {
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
     * Runs on the main thread after a load and fills every field from work: fixed labels first,
     * then model rows and a grid of location cells built in code, then the signature.
     */
    private void bindData() {
        binding.textDate.setText(common.showDate(work.getCdate(), "-", ":"));
        binding.labelMyCompany.setText(db.get_setting("my_company"));
        binding.labelMyTel.setText(db.get_setting("my_tel"));
        binding.labelMyManager.setText(work.getCcodi());
        binding.labelCustomerArea.setText(work.getVsido()+"/"+work.getVgugun());
        binding.labelCustomerCompany.setText(work.getVname());
        binding.labelCustomerTel.setText(work.getVtel());
        binding.labelMemo.setText(work.getMemo());
        binding.editName.setText(work.getVemp());
        binding.editJobTitle.setText(work.getVjobtitle());
        // Type 1 maps to one label; any other value maps to the other.
        binding.textServiceType.setText(work.getType() == 1 ? "정기점검" : "필터교체");

        // Type 1 hides the photos; any other type shows all four rows but fills only the images
        // whose bytes are non-null.
        if(work.getType() == 1) {
            showPhotoWrap(false);
        } else {
            if(work.getPhoto1() != null) binding.ivPhotoBefore1.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto1()));
            if(work.getPhoto2() != null) binding.ivPhotoBefore2.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto2()));
            if(work.getPhoto3() != null) binding.ivPhotoAfter1.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto3()));
            if(work.getPhoto4() != null) binding.ivPhotoAfter2.setImageBitmap(Util.byteArrayToBitmap(work.getPhoto4()));

            showPhotoWrap(true);
        }

        // Both model and location strings must parse as JSON arrays. A parse error or missing key
        // jumps to the catch, which shows the exception message and skips the rest of the lists,
        // but the signature below is still bound.
        try {
            JSONArray models = new JSONArray(work.getModel());
            JSONArray locations = new JSONArray(work.getLocation());

            binding.wrapModel.removeAllViews();

            // Each model becomes one row of three cells weighted 3, 6 and 2, which add up to the
            // weight sum of 11, holding category, item name and quantity.
            for (int i = 0; i < models.length(); i++) {

                JSONObject obj = (JSONObject)models.get(i);

                LinearLayout l = new LinearLayout(thisContext);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                l.setLayoutParams(p);
                l.setOrientation(LinearLayout.HORIZONTAL);
                l.setWeightSum(11);

                TextView t1 = new TextView(thisContext);
                t1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t1.setText(obj.getString("EQ_CATE_NAME"));
                t1.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                t1.setBackgroundColor(ContextCompat.getColor(thisContext, R.color.s3_form_bg));
                t1.setPadding(0, 5, 0, 5);
                t1.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 3.0f);
                // Margins of 1dp left and bottom and 0 top and right, converted to pixels by
                // screen density; at density 2.0, 1dp becomes 2px.
                p1.setMargins(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
                t1.setLayoutParams(p1);

                TextView t2 = new TextView(thisContext);
                t2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t2.setText(obj.getString("EQ_ITEM_NAME"));
                t2.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                t2.setBackgroundColor(ContextCompat.getColor(thisContext, R.color.s3_form_bg));
                t2.setPadding(10, 5, 0, 5);

                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 6.0f);
                p2.setMargins(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
                t2.setLayoutParams(p2);

                TextView t3 = new TextView(thisContext);
                t3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                t3.setText(obj.getString("EQ_ITEM_QTY"));
                t3.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
                t3.setBackgroundColor(ContextCompat.getColor(thisContext, R.color.s3_form_bg));
                t3.setPadding(0, 5, 0, 5);
                t3.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 2.0f);
                p3.setMargins(((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics())), ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
                t3.setLayoutParams(p3);

                l.addView(t1);
                l.addView(t2);
                l.addView(t3);

                binding.wrapModel.addView(l);
            }

            // Locations go into a grid whose column width is the widest label plus 20px of
            // spacing.
            int max_width = 0;
            int n = 0;
            int space = 20;
            int linearCount = 0;

            TextView[] textViewArr = new TextView[locations.length()];

            for(int i = 0; i < locations.length(); i++) {
                JSONObject obj = (JSONObject)locations.get(i);
                // Label is the value, followed by "(qty)" when qty is over 1: value "A" with qty 3
                // gives "A(3)", and qty 1 gives "A". The key is kept as the hint and the index as
                // the tag.
                textViewArr[i] = addTextView(i, obj.getString("value")+((obj.getInt("qty") > 1) ? "("+obj.getInt("qty")+")" : ""), obj.getInt("key"));
                // measure(0, 0) uses unspecified specs, so the width is the text's natural width
                // before the view is attached.
                textViewArr[i].measure(0, 0);
                if(max_width < (textViewArr[i].getMeasuredWidth()+space)) {
                    max_width = textViewArr[i].getMeasuredWidth()+space;
                }
            }

            // Columns per row come from integer division of container width by cell width, at least
            // one: 1000 / 230 gives 4. Before the container is laid out its width is 0, and then no
            // rows are added.
            int col_max = Math.max(1, (int) Math.floor(binding.wrapLocation.getWidth()/max_width));
            if(binding.wrapLocation.getWidth() != 0) {
                // Rows are labels divided by columns with integer division, plus one: 10 labels
                // over 4 columns give 3 rows, and 8 labels give 3 rows with the last made of blank
                // cells.
                LinearLayout[] box = new LinearLayout[((int) Math.ceil(textViewArr.length / col_max) + 1)];

                for (int j = 0; j < box.length; j++) {
                    box[j] = new LinearLayout(thisContext);

                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    p.setMargins(0, 8, 0, 8);
                    box[j].setLayoutParams(p);
                    box[j].setOrientation(LinearLayout.HORIZONTAL);
                }

                // Fill rows col_max at a time; empty placeholders pad out the last row
                for (int j = 0; j < (box.length * col_max); j++) {
                    // n counts cells in the current row; reaching col_max moves on to the next
                    // row.
                    if (n >= col_max) {
                        n = 0;
                        linearCount++;
                    }

                    // Blank cells also have weight 1, so cells in a partly filled row keep the
                    // same width as those in a full row.
                    if (j < textViewArr.length) {
                        box[linearCount].addView(textViewArr[j]);
                    } else {
                        box[linearCount].addView(addTextView(j, "", j));
                    }

                    n++;
                }

                for (int j = 0; j < box.length; j++) {
                    binding.wrapLocation.addView(box[j]);
                }
            }
        } catch (Exception e) {
            common.showNotify(thisContext, e.getMessage());
        }

        // Stored signature bytes are shown only when present; a new capture from the pad replaces
        // them on screen.
        if(work.getVsign() != null) {
            binding.ivSignature.setImageBitmap(Util.byteArrayToBitmap(work.getVsign()));
        }
    }

    /**
     * Starts one background job chosen by threadOption, which must already be set. The worker only
     * loads or sends data; all view updates happen later in the handler's end method.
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
                if(threadOption == SEND_DATA) {
                    send_data();
                } else if(threadOption == GET_INNER_DATA) {
                    get_inner_data();
                } else if(threadOption == GET_OUTER_DATA) {
                    get_outer_data();
                }
                
                // Posted once the job returns; the handler then chooses the end method from
                // threadOption.
                handler.sendEmptyMessage(0);
            }
        });

        thread.start();
    }

    /**
     * Static, so it holds no implicit reference to the fragment and reaches it through cThis
     * instead. Built during fragment construction, it uses that thread's looper, and the end
     * methods run there.
     */
    private static class ApprHandler extends Handler
    {
        private final WeakReference<MainActivity> weakReference;

        public ApprHandler(MainActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            if(threadOption == SEND_DATA) {
                cThis.send_data_end();
            } else if(threadOption == GET_INNER_DATA) {
                cThis.get_inner_data_end();
            } else if(threadOption == GET_OUTER_DATA) {
                cThis.get_outer_data_end();
            }

            // Reset to -1 so a later stray message dispatches nothing.
            threadOption = -1;
        }
    }

    /**
     * Builds one grid cell with weight 1. With an empty label it returns a blank cell with no
     * text, hint or tag, used to pad the last row.
     */
    private TextView addTextView(int idx, String label, int key) {
        TextView c = new TextView(thisContext);

        // Text, colour, size, key hint and index tag are set only for real labels.
        if(!label.equals("")) {
            c.setHint(String.valueOf(key));
            c.setTag(idx);
            c.setText(label);
            c.setTextColor(ContextCompat.getColor(thisContext, R.color.s3_form_text));
            c.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        c.setLayoutParams(p);

        return c;
    }

    /**
     * Runs on the worker thread: copies the edited job title and name into work, adds location
     * when MainActivity has one, and posts a SHEETSAVE request whose decrypted reply goes to
     * net_result.
     */
    private void send_data() {
        try {
            work.setVjobtitle(binding.editJobTitle.getText().toString().trim());
            work.setVemp(binding.editName.getText().toString().trim());

            // Geodata is "latitude,longitude", e.g. "37.5,127.0"; without a location, work keeps
            // whatever geodata it already had.
            if(((MainActivity) MainActivity.cMain).GeoData != null) {
                String geodata = String.valueOf(((MainActivity) MainActivity.cMain).GeoData.getLatitude()) + "," + String.valueOf(((MainActivity) MainActivity.cMain).GeoData.getLongitude());
                work.setGeoData(geodata);
            }

            // Request fields combine the device uuid and user_seq settings with the sheet's own
            // values.
            JSONObject param = new JSONObject();

            param.put("actions", "SHEETSAVE");
            param.put("uuid", db.get_setting("uuid"));

            param.put("date", work.getCdate());
            param.put("type", work.getType());
            param.put("vendor", work.getVcode());
            param.put("vendor_name", work.getVname());
            param.put("job_title", work.getVjobtitle());
            param.put("emp_name", work.getVemp());
            param.put("codi_seq", db.get_setting("user_seq"));
            param.put("codi_name", work.getCcodi());
            param.put("geodata", work.getGeoData());

            param.put("locations", work.getLocation());
            param.put("memo", work.getMemo());
            // Signature goes as Base64 of signImg; the four photos go as Base64 of the bytes
            // stored in work.
            param.put("signature", Util.getBitmapToBase64String(signImg));

            param.put("photo1", Util.getByteArrayToBase64String(work.getPhoto1()));
            param.put("photo2", Util.getByteArrayToBase64String(work.getPhoto2()));
            param.put("photo3", Util.getByteArrayToBase64String(work.getPhoto3()));
            param.put("photo4", Util.getByteArrayToBase64String(work.getPhoto4()));

            // JSON is encrypted, URL-encoded as the form field param, and posted with a 5000
            // timeout; the reply is decrypted with the key from the same getter.
            String encKey = uniAES.getEncKey();
            String postData = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), encKey), "UTF-8");

            String response = network.HttpWebRequest("https://s.sheet-service.example/service/app_request.php", "POST", postData, 5000);
            String json = uniAES.AES_Decode(response, uniAES.getEncKey());

            // Set only when every step above succeeds; a failure clears it.
            net_result = new JSONObject(json);
        } catch (Exception e) {
            net_result = null;
        }
    }

    /**
     * Code 200 marks the local record as sent, using values read again from the fields plus
     * signImg and geodata, then goes back. Any other code shows the server's message, and any
     * exception shows a generic transfer error.
     */
    private void send_data_end() {
        try {
            // code is read through toString and parsed, so the server may send it as a number or
            // as a string.
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                db.updateSend(work.getSeq(), binding.editJobTitle.getText().toString().trim(), binding.editName.getText().toString().trim(), signImg, work.getGeoData());

                common.showNotify(thisContext, "점검표가 전송 되었습니다.");

                NavHostFragment.findNavController(this).navigateUp();
            } else {
                common.showNotify(thisContext, net_result.get("message").toString());
            }
        } catch (Exception e) {
            common.showNotify(thisContext, "자료전송 오류");
        }
    }

    /**
     * Runs on the worker thread and replaces work with the local record for MainActivity's
     * viewDate and viewKey, passing "" as the third argument.
     */
    private void get_inner_data() {
        // 내부 DB에서 자료 수신
        work = db.getWork(((MainActivity) MainActivity.cMain).viewDate, ((MainActivity) MainActivity.cMain).viewKey, "");
    }

    /**
     * Accepts the record only if its seq equals viewKey; viewKey 15 with seq 0 shows an error and
     * navigates back instead of binding.
     */
    private void get_inner_data_end() {
        if(work.getSeq() == ((MainActivity) MainActivity.cMain).viewKey) {
            bindData();
        } else {
            common.showNotify(thisContext, "자료 수신 오류");
            NavHostFragment.findNavController(this).navigateUp();
        }
    }

    /**
     * Runs on the worker thread: sends SHEETVIEW with viewKey, using the same encryption and
     * transport as send_data, and stores the decrypted reply in net_result.
     */
    private void get_outer_data() {
        try {
            JSONObject param = new JSONObject();

            param.put("actions", "SHEETVIEW");
            param.put("uuid", db.get_setting("uuid"));
            param.put("key", ((MainActivity) MainActivity.cMain).viewKey);

            String encKey = uniAES.getEncKey();
            String postData = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), encKey), "UTF-8");

            String response = network.HttpWebRequest("https://s.sheet-service.example/service/app_request.php", "POST", postData, 5000);
            String json = uniAES.AES_Decode(response, uniAES.getEncKey());

            net_result = new JSONObject(json);
        } catch (Exception e) {

        }
    }

    /**
     * On code 200, builds a new sheet from the data object's SM_ and VN_ columns and binds it; any
     * other code shows the server message, and any missing key or parse error shows a generic
     * receive error.
     */
    private void get_outer_data_end() {
        try {
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                JSONObject obj = (JSONObject)net_result.get("data");

                work = new cWork();

                work.setSeq(obj.getInt("SM_SEQ"));
                work.setCdate(obj.getString("SM_DATE"));
                work.setType(obj.getInt("SM_TYPE"));
                work.setVname(obj.getString("SM_VENDOR_NAME"));
                work.setVjobtitle(obj.getString("SM_VENDOR_JOBTITLE"));
                work.setVemp(obj.getString("SM_VENDOR_EMP"));
                // Signature arrives as Base64 text and is stored as bytes, which bindData turns
                // back into a bitmap.
                work.setVsign(Util.getBase64StringToByteArray(obj.getString("SM_SIGNATURE")));

                work.setCemp(obj.getString("SM_EMP_SEQ"));
                work.setCcodi(obj.getString("SM_EMP_NAME"));
                work.setMemo(obj.getString("SM_MEMO"));
                work.setLocation(obj.getString("SM_DETAILS"));

                work.setModel(obj.getString("SM_MODEL"));

                work.setVsido(obj.getString("VN_SIDO"));
                work.setVgugun(obj.getString("VN_GUGUN"));
                work.setVtel(obj.getString("VN_TEL"));
                work.setCname(obj.getString("VN_EMP_NAME"));

                // Photos are decoded to bytes as well; bindData sets only those that are non-null,
                // and only when type is not 1.
                work.setPhoto1(Util.getBase64StringToByteArray(obj.getString("SM_PHOTO1")));
                work.setPhoto2(Util.getBase64StringToByteArray(obj.getString("SM_PHOTO2")));
                work.setPhoto3(Util.getBase64StringToByteArray(obj.getString("SM_PHOTO3")));
                work.setPhoto4(Util.getBase64StringToByteArray(obj.getString("SM_PHOTO4")));

                bindData();
            } else {
                common.showNotify(thisContext, net_result.get("message").toString());
            }
        } catch (Exception e) {
            common.showNotify(thisContext, "자료수신 오류");
        }
    }
}
