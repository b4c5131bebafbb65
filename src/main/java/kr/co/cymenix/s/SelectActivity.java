/*
 * Full-screen picker that turns the static optionData JSON array into rows of buttons, skips
 * entries matching rejectData, and returns the one tapped. onCreate reads its configuration
 * straight from the static fields. It cancels at once when optionData is null, selectKind is
 * empty, or MainActivity's select_view flag is off. Each button carries its cSelect getJson()
 * value in its hint, and a tap returns that string as the result Intent's action with RESULT_OK.
 * Back returns RESULT_CANCELED with action "Cancel", and a search box hides buttons whose text
 * lacks the typed substring.
 */
package kr.co.cymenix.s;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import kr.co.cymenix.s.model.cSelect;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectActivity extends Activity {
    private boolean isNew = false;
    private Button btnItemAdd;
    private Button btnSelected;

    /**
     * Only tested for emptiness in onCreate; an empty value cancels the picker.
     */
    public static String selectKind = "key";
    public static String selectTitle = "";
    /**
     * Picks which cSelect field labels each button and which JSON field is matched against
     * rejectData: "label", "value" or "etc", with any other value falling back to the key.
     */
    public static String viewField = "label";

    public static JSONArray optionData = null;
    public static JSONArray rejectData = null;

    private List<String> ctrlType;
    /**
     * Every created button in creation order, separate from the row layouts that hold them in
     * ll_wrap.
     */
    private List<Object> control;
    private List<String> value;
    private LinearLayout ll_wrap;

    private EditText editFind;
    private ImageButton btnFind;

    /**
     * When true, every button gets its own row; when false, the length-parity rule in onCreate
     * lets longer labels share rows.
     */
    public static boolean singleLine = true;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without option data there is nothing to show, so the activity cancels and returns before
        // inflating any layout.
        if (optionData == null) {
            setResult(SelectActivity.RESULT_CANCELED, new Intent().setAction("Cancel"));
            finish();
            return;
        }

        // MainActivity's select_view flag gates the picker; onResume checks it again.
        if(!((MainActivity)MainActivity.cMain).select_view) {
            setResult(SelectActivity.RESULT_CANCELED, new Intent().setAction("Cancel"));
            finish();
        }

        setContentView(R.layout.activity_select);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 화면 고정

        control = new ArrayList<Object>();

        ll_wrap = findViewById(R.id.btnWrap);

        if (selectKind.equals("")) {
            setResult(SelectActivity.RESULT_CANCELED, new Intent().setAction("Cancel"));
            finish();
        }

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(selectTitle);

        editFind = findViewById(R.id.edit_find);

        btnFind = findViewById(R.id.btnFind);
        btnFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter is a case-sensitive substring match against each button's text, and
                // an empty search box shows every button again.
                String find = editFind.getText().toString().trim();
                for (int i=0; i < ll_wrap.getChildCount(); i++) {
                    if (ll_wrap.getChildAt(i).getClass() == Button.class) {
                        if (find.length() > 0) {
                            if (((Button)ll_wrap.getChildAt(i)).getText().toString().indexOf(editFind.getText().toString().trim()) > -1)
                                ((Button)ll_wrap.getChildAt(i)).setVisibility(View.VISIBLE);
                            else
                                ((Button)control.get(i)).setVisibility(View.GONE);
                        } else
                            ((Button)control.get(i)).setVisibility(View.VISIBLE);
                    } else if (ll_wrap.getChildAt(i).getClass() == LinearLayout.class) {
                        for (int m=0; m < ((LinearLayout)ll_wrap.getChildAt(i)).getChildCount(); m++) {
                            if (find.length() > 0) {
                                if (((Button) ((LinearLayout) ll_wrap.getChildAt(i)).getChildAt(m)).getText().toString().indexOf(find) > -1)
                                    ((Button) ((LinearLayout) ll_wrap.getChildAt(i)).getChildAt(m)).setVisibility(View.VISIBLE);
                                else
                                    ((Button) ((LinearLayout) ll_wrap.getChildAt(i)).getChildAt(m)).setVisibility(View.GONE);
                            } else
                                ((Button) ((LinearLayout) ll_wrap.getChildAt(i)).getChildAt(m)).setVisibility(View.VISIBLE);

                            // After the visibility change, the visible buttons in this row are
                            // counted so that a row with none left is hidden entirely instead of
                            // leaving an empty strip.
                            int vcnt = 0;
                            for (int cnt=0; cnt < ((LinearLayout) ll_wrap.getChildAt(i)).getChildCount(); cnt++) {
                                vcnt += ((LinearLayout) ll_wrap.getChildAt(i)).getChildAt(cnt).getVisibility() == View.VISIBLE ? 1 : 0;
                            }

                            if (vcnt > 0)
                                ((LinearLayout) ll_wrap.getChildAt(i)).setVisibility(View.VISIBLE);
                            else
                                ((LinearLayout) ll_wrap.getChildAt(i)).setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        try {
            LinearLayout layout = null;
            int cnt = 0;
            int max = optionData.length();
            for (int m=0; m < max; m++) {
                JSONObject c = (JSONObject) optionData.get(m);

                // 리젝트 데이터들은 보여지지 않도록 한다.
                if (rejectData != null) {
                    boolean reject = false;
                    for (int r=0; r < rejectData.length(); r++) {
                        // An option is skipped when its viewField value equals the viewField value
                        // of any rejectData entry.
                        if (c.getString(viewField).equals(((JSONObject)rejectData.get(r)).getString(viewField))) {
                            reject = true; break;
                        }
                    }

                    if (reject) continue;
                }

                cSelect s = null;

                // Entries with a "label" field must also carry key, value, etc and an integer qty;
                // entries without one are built from their key alone.
                if (c.has("label")) {
                    s = new cSelect(
                            c.getString("key"),
                            c.getString("label"),
                            c.getString("value"),
                            c.getString("etc"),
                            c.getInt("qty"));
                } else {
                    s = new cSelect(c.getString("key"));
                }

                String btnText = "";
                if (viewField == "label") btnText = s.getLabel();
                else if (viewField == "value") btnText = s.getValue();
                else if (viewField == "etc") btnText = s.getEtc();
                else btnText = s.getKey();

                // A new row starts when singleLine is set, the label is under 6 characters, the
                // label length is odd and cnt is 0 or odd, or the length is even and cnt is even.
                // Example with singleLine false: a 7-character label at cnt 0 opens a row; an
                // 8-character label at cnt 1 and a 9-character label at cnt 2 both join that row.
                if (singleLine == true || btnText.length() < 6 || (btnText.length() % 2 > 0 && (cnt == 0 || cnt % 2 > 0)) || (btnText.length() % 2 == 0 && cnt % 2 == 0)) {
                    // The finished row is added to ll_wrap only when the next row starts, and the
                    // last row is added after the loop.
                    if (layout != null) ll_wrap.addView(layout);
                    layout = addLayout();
                }

                Button btn = addButton(s);
                btn.setText(btnText);
                control.add(btn);

                layout.addView(btn);
                cnt++;
            }

            if (layout != null) ll_wrap.addView(layout);
        } catch (Exception e) {
            // A missing or mistyped field stops building and shows the exception message; rows
            // added before the failure stay on screen.
            common.showNotify(this, e.getMessage());
        }
    }

    private void inputItemContent() {
        // The chosen entry travels back as the Intent action string, taken from the hint set in
        // addButton.
        setResult(SelectActivity.RESULT_OK, new Intent().setAction(btnSelected.getHint().toString()));
        finish();
    }

    private Button addButton(cSelect c) {
        Button btn = new Button(this);

        String btnText = "";
        if (viewField == "label") btnText = c.getLabel();
        else if (viewField == "value") btnText = c.getValue();
        else if (viewField == "etc") btnText = c.getEtc();
        else btnText = c.getKey();

        btn.setText(btnText);
        // The hint stores the option's getJson() value so that a tap can return it without a
        // separate lookup.
        btn.setHint(c.getJson());
        btn.setBackground(ContextCompat.getDrawable(this, R.drawable.com_rounded_conor_gray));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        btn.setTextColor(Color.BLACK);
        // Zero width with weight 1 makes the buttons in a row split its width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // The 3dp margins are converted to pixels using the current display density.
        params.setMargins(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        btn.setLayoutParams(params);
        btn.setGravity(Gravity.CENTER);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSelected = (Button)v;
                inputItemContent();
            }
        });

        return btn;
    }

    private LinearLayout addLayout() {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackground(ContextCompat.getDrawable(this, R.color.black));
        // Zero height with weight 1 makes each row's height come from its weight share, with 5dp
        // margins on all sides.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 1);
        params.setMargins(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        return layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If select_view was turned off while the picker was in the background, the picker closes
        // when it returns to the foreground.
        if(!((MainActivity)MainActivity.cMain).select_view) finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed here so the caller always receives an explicit cancel with
                // action "Cancel".
                setResult(SelectActivity.RESULT_CANCELED, new Intent().setAction("Cancel"));
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after the super call means a recreated instance gets no saved view
        // state, and it rebuilds from the static fields instead.
        outState.clear();
    }
}
