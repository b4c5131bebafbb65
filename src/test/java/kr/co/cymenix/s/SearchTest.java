/*
 * These tests cover searching saved inspection sheets. sendSheet saves sheets on the server
 * through the app's own AES and HTTP helpers, and serverCount recomputes the expected result
 * counts from serverState(). The tests then drive SearchFragment through input checks, its result
 * list, opening one sheet in ApprFragment as read-only, and returning to a search that is restored
 * only once.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SearchTest extends AppTest {

    /** Sends a sheet to the stand-in as ApprFragment.send_data does, with the uuid the login stored. */
    private void sendSheet(int vendor, String vendorName) throws Exception {
        // The bitmap is 200x100 with a diagonal stroke, so the signature is not blank and its
        // width can be recognised later, where the sheet view expects 200.
        Bitmap sign = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Paint pen = new Paint();
        pen.setColor(Color.BLACK);
        pen.setStrokeWidth(5);
        new Canvas(sign).drawLine(10, 10, 190, 90, pen);
        cDbManager db = cDbManager.getInstance(app);
        // The uuid and user fields come from the settings the login stored, which ties the request
        // to the logged-in account. The single locations entry with qty 1 is why the result row
        // later shows "1".
        JSONObject p = new JSONObject().put("actions", "SHEETSAVE").put("uuid", db.get_setting("uuid"))
                .put("date", common.getNowDate()).put("type", 1).put("vendor", vendor).put("vendor_name", vendorName)
                .put("job_title", "원장").put("emp_name", "최원장").put("codi_seq", db.get_setting("user_seq"))
                .put("codi_name", db.get_setting("user_name")).put("geodata", "").put("memo", "정기 점검")
                .put("locations", new JSONArray().put(new JSONObject().put("key", 101).put("label", "로비")
                        .put("value", "로비").put("etc", "").put("qty", 1)).toString())
                .put("signature", Util.getBitmapToBase64String(sign))
                .put("photo1", "").put("photo2", "").put("photo3", "").put("photo4", "");
        // The JSON is encrypted with the app's key and then URL-encoded. Base64 output may contain
        // '+', '/' and '=', which would otherwise be mangled inside the form field param.
        String body = "param=" + URLEncoder.encode(uniAES.AES_Encode(p.toString(), uniAES.getEncKey()), "UTF-8");
        String reply = network.HttpWebRequest("https://s.sheet-service.example/service/app_request.php", "POST", body, 5000);
        // The reply is encrypted as well, so it is decoded before its code is read. 200 is the
        // code for a saved sheet.
        assertEquals(200, new JSONObject(uniAES.AES_Decode(reply, uniAES.getEncKey())).getInt("code"));
    }

    /** tech1's sheets on the stand-in dated today whose vendor name contains the text. */
    private static int serverCount(String vendor) throws Exception {
        // Counting from the server's current state, instead of using fixed numbers, keeps the
        // assertions right when the state already holds other sheets dated today.
        JSONArray sheets = serverState().getJSONArray("sheets");
        int n = 0;
        for (int i = 0; i < sheets.length(); i++) {
            JSONObject s = sheets.getJSONObject(i);
            // This mirrors the list filter: user seq 1, a date prefix and a vendor-name substring.
            // An empty vendor matches every name, so serverCount("") counts all of today's sheets.
            if (s.getInt("SM_USER_SEQ") == 1 && s.getString("SM_DATE").startsWith(common.getNowDate())
                    && s.getString("SM_VENDOR_NAME").contains(vendor)) n++;
        }
        return n;
    }

    private static void search(Fragment f, String date, String vendor) {
        ((TextView) view(f, R.id.text_date)).setText(date);
        ((TextView) view(f, R.id.text_vendor)).setText(vendor);
        // The fields are set before the click, and the test then waits for the request and the
        // list update to finish.
        click(view(f, R.id.button_search));
        idleUntilDone();
    }

    @Test
    public void searchListsTodaysSheetsAndOpensOneReadOnlyWithItsSignature() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        sendSheet(1, "한빛병원");
        sendSheet(2, "푸른학교");
        // Opening the search screen runs a search for today straight away, so the count is checked
        // before any button press.
        click(view(shown(main), R.id.button_search));
        idleUntilDone();
        Fragment search = shown(main);
        assertTrue(search instanceof SearchFragment);
        // It searches today's sheets at once.
        assertEquals(common.getNowDate(), text(search, R.id.text_date));
        assertEquals("검색결과 " + serverCount("") + "건", text(search, R.id.text_result_count));

        // With both fields empty the search is refused. A one-character vendor is refused next
        // with its own message.
        search(search, "", "");
        assertEquals("검색할 일자나 기관명을 입력하세요.", toast());
        search(search, "", "푸");
        assertEquals("검색할 기관명을 2자 이상 입력하세요.", toast());

        search(search, common.getNowDate(), "푸른");
        ListView list = view(search, R.id.listview);
        assertEquals("검색결과 " + serverCount("푸른") + "건", text(search, R.id.text_result_count));
        // getView(0, null, list) builds the first row directly, so its fields can be read without
        // any layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(common.getNowDate(), text(row.findViewById(R.id.text_date)));
        assertEquals("푸른학교", text(row.findViewById(R.id.text_vendor)));
        assertEquals("1", text(row.findViewById(R.id.text_qty)));

        // Clicking a row fetches that sheet and shows it in ApprFragment, after which main.mode is
        // expected to be 4.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        idleUntilDone();
        Fragment sheet = shown(main);
        assertTrue(sheet instanceof ApprFragment);
        assertEquals(4, main.mode);
        assertEquals("푸른학교", text(sheet, R.id.label_customer_company));
        assertEquals("최원장", text(sheet, R.id.edit_name));
        assertFalse(view(sheet, R.id.edit_name).isEnabled());
        assertEquals(View.GONE, view(sheet, R.id.button_save).getVisibility());
        // The signature sent (200x100) replaces the empty frame.
        assertEquals(200, bitmap(view(sheet, R.id.iv_signature)).getWidth());
        // Read-only: the signature does not open the pad.
        Intent started = shadowOf(app).peekNextStartedActivity();
        click(view(sheet, R.id.iv_signature));
        assertSame(started, shadowOf(app).peekNextStartedActivity());

        // Leaving the sheet returns to the search with the same date, vendor and count it had
        // before the sheet was opened.
        click(view(sheet, R.id.button_go_main));
        idleUntilDone();
        search = shown(main);
        assertTrue(search instanceof SearchFragment);
        assertEquals(common.getNowDate(), text(search, R.id.text_date));
        assertEquals("푸른", text(search, R.id.text_vendor));
        assertEquals("검색결과 " + serverCount("푸른") + "건", text(search, R.id.text_result_count));
        // The search is restored once: after the main screen a new search is today's again.
        click(view(search, R.id.button_go_main));
        // This second trip, through the main screen, shows the restore happens only once: the
        // fields come back as today's date and an empty vendor.
        click(view(shown(main), R.id.button_search));
        idleUntilDone();
        assertEquals(common.getNowDate(), text(shown(main), R.id.text_date));
        assertEquals("", text(shown(main), R.id.text_vendor));
    }

    @Test
    public void searchNeedsAYearAndTellsWhenNothingIsFoundOrItFails() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        click(view(shown(main), R.id.button_search));
        idleUntilDone();
        Fragment search = shown(main);
        // "202" has three characters, while a date needs at least four, a year, so it is refused.
        search(search, "202", "");
        assertEquals("검색할 일자를 4자(년도) 이상 입력하세요.", toast());
        // A vendor alone is enough to search.
        search(search, "", "없는기관");
        assertEquals("검색결과 0건", text(search, R.id.text_result_count));
        assertEquals(0, ((ListView) view(search, R.id.listview)).getAdapter().getCount());
        assertEquals("검색된 자료가 없습니다.", toast());
        // A search that can't reach the server says so instead of showing the last answer again.
        unreachable(true, () -> search(search, common.getNowDate(), ""));
        assertEquals("자료수신 오류", toast());

        // A row whose last field, the quantity, is empty still shows.
        ListView list = view(search, R.id.listview);
        // Adapter rows are pipe-separated strings of seq, date, vendor and quantity. String.split
        // drops trailing empty fields, so a row ending in '|' is the case that checks the quantity
        // is still read as empty.
        View row = new searchAdapter(main, new ArrayList<>(List.of("9|2026-12-16|한빛병원|"))).getView(0, null, list);
        assertEquals("한빛병원", text(row.findViewById(R.id.text_vendor)));
        assertEquals("", text(row.findViewById(R.id.text_qty)));
    }
}
