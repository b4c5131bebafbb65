/*
 * Searches server-side sheet records by date and/or vendor name and lists them, letting the user
 * open one for approval. A background thread encrypts the query, posts it, decrypts and parses the
 * reply into net_result, then signals SearchHandler. The handler dismisses the shared progress
 * dialog and calls get_search_end through the static cThis to fill the list. Tapping a row stores
 * the current query and the row's sequence number on MainActivity.cMain with mode 4, then
 * navigates to the approval screen; when this view is created again, the stored query refills the
 * fields and the search reruns.
 */
package kr.co.cymenix.s;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.cymenix.s.databinding.FragmentSearchBinding;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    /**
     * Receives the empty message posted when the background search finishes, and moves result
     * handling off the worker thread.
     */
    private final SearchHandler handler;
    /**
     * The static SearchHandler has no fragment reference of its own, so it reaches get_search_end
     * through this field; it is set on every onCreateView.
     */
    static SearchFragment cThis;
    private FragmentSearchBinding binding;
    cDbManager db;
    Context thisContext;

    static AlertDialog loadingDialog;
    static final int GET_GUGUN = 0;
    static final int GET_VENDOR = 1;
    static final int GET_LOCATION = 2;
    static final int SAVE_DATA = 10;
    /**
     * SearchHandler resets this to -1 after each search result has been handled.
     */
    static int threadOption = 0;

    /**
     * Written by the worker thread in get_search and read in get_search_end; it is null when any
     * step of the request, decryption or parsing fails.
     */
    JSONObject net_result;
    private ArrayList<String> items;
    private ListAdapter adapter;

    public SearchFragment() {
        handler = new SearchHandler((MainActivity)getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        cThis = this;
        // The container's context is used for the database, dialogs and notices, so the fragment
        // needs a non-null container.
        thisContext = container.getContext();
        db = cDbManager.getInstance(thisContext);

        binding = FragmentSearchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonGoMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(SearchFragment.this).navigateUp();
            }
        });

        binding.buttonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search needs a date or a vendor name. With no vendor, the date must hold at
                // least 4 characters (a year): "202" with an empty vendor is rejected. A vendor
                // name, if given, needs at least 2 characters: an empty date with vendor "A"
                // passes the first two checks but fails this third one.
                if (binding.textDate.getText().toString().trim().equals("") && binding.textVendor.getText().toString().trim().equals("")) {
                    common.showNotify(thisContext, "검색할 일자나 기관명을 입력하세요.");
                    binding.textDate.requestFocus();
                    return;
                }
                if (binding.textDate.getText().toString().trim().length() < 4 && binding.textVendor.getText().toString().trim().equals("")) {
                    common.showNotify(thisContext, "검색할 일자를 4자(년도) 이상 입력하세요.");
                    binding.textDate.requestFocus();
                    return;
                }

                if (binding.textVendor.getText().toString().trim().length() > 0 && binding.textVendor.getText().toString().trim().length() < 2) {
                    common.showNotify(thisContext, "검색할 기관명을 2자 이상 입력하세요.");
                    binding.textVendor.requestFocus();
                    return;
                }

                // Validation passed, so start the background search with the progress dialog.
                createThreadAndDialog("자료 검색", "잠시 기다려 주세요.", true);
            }
        });

        // With no stored query the date defaults to today; otherwise the query stored by an
        // earlier row tap is restored into the fields.
        if (((MainActivity)MainActivity.cMain).searchDate.equals("") && ((MainActivity)MainActivity.cMain).searchVendor.equals("")) binding.textDate.setText(common.getNowDate());
        if (!((MainActivity)MainActivity.cMain).searchDate.equals("")) binding.textDate.setText(((MainActivity)MainActivity.cMain).searchDate);
        if (!((MainActivity)MainActivity.cMain).searchVendor.equals("")) binding.textVendor.setText(((MainActivity)MainActivity.cMain).searchVendor);

        // Both branches start a search. The else branch also clears the stored query once it has
        // been copied into the fields, so it is used only once.
        if (((MainActivity)MainActivity.cMain).mode != 4 && ((MainActivity)MainActivity.cMain).searchDate.equals("") && ((MainActivity)MainActivity.cMain).searchVendor.equals("")) {
            createThreadAndDialog("자료 검색", "잠시 기다려 주세요.", true);
        } else {
            ((MainActivity)MainActivity.cMain).searchDate = "";
            ((MainActivity)MainActivity.cMain).searchVendor = "";
            createThreadAndDialog("자료 검색", "잠시 기다려 주세요.", true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    void createThreadAndDialog(String title, String comment, boolean showDialog) {
        // The dialog is kept in a static field because the static SearchHandler dismisses it.
        if (showDialog) loadingDialog = common.ShowProgressDialog(thisContext, title, comment);
        else loadingDialog = null;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Network I/O runs here, off the UI thread; the results are handled after the
                // message is posted.
                get_search();
                handler.sendEmptyMessage(0);
            }
        });
        thread.start();
    }

    // 자료 검색 호출
    private void get_search() {
        try {
            JSONObject param = new JSONObject();
            // Request body: action SHEETLIST, the device uuid from local settings, and the trimmed
            // date and vendor text.
            param.put("actions", "SHEETLIST");
            param.put("uuid", db.get_setting("uuid"));
            param.put("date", binding.textDate.getText().toString().trim());
            param.put("vendor", binding.textVendor.getText().toString().trim());

            String key = uniAES.getEncKey();
            // The JSON is AES-encrypted with the key from uniAES.getEncKey, URL-encoded as UTF-8,
            // and sent as the single form field param in a POST.
            String baseStr = "param=" + URLEncoder.encode(uniAES.AES_Encode(param.toString(), key), "UTF-8");
            String jsonData = network.HttpWebRequest("http://service.example/service/app_request.php", "POST", baseStr, 5000);

            // The reply is decrypted with a fresh getEncKey() result and then parsed, so the
            // server must answer with data encrypted under that same key.
            jsonData = uniAES.AES_Decode(jsonData, uniAES.getEncKey());
            net_result = new JSONObject(jsonData);
        } catch (Exception e) {
            // Any failure leaves net_result null. get_search_end then throws on its first access
            // and shows the receive-error notice.
            net_result = null;
        }
    }

    // 자료 검색 결과 처리
    private void get_search_end() {
        try {
            // Only code 200 fills the list. Any other code shows the server's message text
            // instead.
            if (Integer.parseInt(net_result.get("code").toString()) == 200) {
                JSONArray list = (JSONArray)net_result.get("list");
                binding.textResultCount.setText("검색결과 " + list.length() + "건");

                ListView listview = binding.listview;

                items = new ArrayList<String>();

                for (int i=0; i < list.length(); i++) {
                    JSONObject obj = (JSONObject)list.get(i);
                    // Each row is flattened to "SM_SEQ|SM_DATE|SM_VENDOR_NAME|SM_QTY" for
                    // searchAdapter. For example, a record with sequence 12 starts with "12|", and
                    // the click handler reads that first field back.
                    items.add(obj.getString("SM_SEQ") + "|" + obj.getString("SM_DATE") + "|" + obj.getString("SM_VENDOR_NAME") + "|" + obj.getString("SM_QTY"));
                }

                adapter = new searchAdapter(thisContext, items);
                listview.setAdapter(adapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((MainActivity)MainActivity.cMain).searchDate = binding.textDate.getText().toString().trim();
                        ((MainActivity)MainActivity.cMain).searchVendor = binding.textVendor.getText().toString().trim();
                        // split takes a regex, so the pipe is escaped. item[0] is SM_SEQ, and it
                        // must parse as an int to become viewKey.
                        String[] item = String.valueOf(parent.getItemAtPosition(position)).split("\\|");
                        ((MainActivity)MainActivity.cMain).mode = 4; // mode=4, searchFragment to apprFragment(결재)
                        ((MainActivity)MainActivity.cMain).viewKey = Integer.parseInt(item[0]); // 선택한 자료 번호

                        NavHostFragment.findNavController(SearchFragment.this)
                                .navigate(R.id.action_SearchFragment_to_ApprFragment);
                    }
                });
                // A 200 reply with an empty list still replaces the adapter, which clears the old
                // rows, and then shows a no-data notice.
                if (adapter.getCount() < 1) common.showNotify(thisContext, "검색된 자료가 없습니다.");
            } else {
                common.showNotify(thisContext, net_result.getString("message"));
            }
        } catch (Exception e) {
            // Covers a null net_result, a missing "code" or "list", a malformed row, or a
            // non-numeric code.
            common.showNotify(thisContext, "자료수신 오류");
        }
    }

    private static class SearchHandler extends Handler {
        private final WeakReference<MainActivity> weakReference;

        public SearchHandler(MainActivity activity) {
            weakReference = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the handler's looper. It dismisses the dialog before filling the list, and
            // then marks the thread option as finished.
            loadingDialog.dismiss();
            cThis.get_search_end();
            threadOption = -1;
        }
    }
}
