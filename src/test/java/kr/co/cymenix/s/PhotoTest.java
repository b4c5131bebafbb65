package kr.co.cymenix.s;

import static kr.co.cymenix.s.MainScreenTest.drainStarted;
import static kr.co.cymenix.s.MainScreenTest.labelled;
import static kr.co.cymenix.s.MainScreenTest.listOf;
import static kr.co.cymenix.s.MainScreenTest.pick;
import static kr.co.cymenix.s.MainScreenTest.saveNewRecord;
import static kr.co.cymenix.s.MainScreenTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PhotoTest extends AppTest {

    int seq;

    @Test
    public void photoEntryShowsThePickedImageAndSavesAChangedCheck() throws Exception {
        PhotoActivity photo = photoEntry();
        assertEquals("미래센터", ((android.widget.TextView) photo.findViewById(R.id.text_vendor)).getText().toString());
        assertTrue(box(photo, "1층").isChecked());
        assertFalse(box(photo, "회의실").isChecked());

        click(photo.findViewById(R.id.iv_photo));
        ShadowActivity.IntentForResult picker = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        shadowOf(photo).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png())));
        Drawable shown = ((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown).getBitmap());

        click(box(photo, "회의실"));
        click(photo.findViewById(R.id.button_save));
        idleUntilDone();
        assertEquals("저장되었습니다.", toast());
        assertTrue(photo.isFinishing());
        assertEquals(Arrays.asList("1층", "회의실"), savedLocations());
    }

    @Test
    public void savingWithNothingCheckedKeepsTheRecordAndBackCloses() throws Exception {
        PhotoActivity photo = photoEntry();
        click(box(photo, "1층"));
        click(photo.findViewById(R.id.button_save));
        idleUntilDone();
        assertEquals("설치제품 내역을 체크 하세요.", toast());
        assertFalse(photo.isFinishing());
        assertEquals(Arrays.asList("1층"), savedLocations());

        click(photo.findViewById(R.id.button_go_main));
        assertTrue(photo.isFinishing());
    }

    /** Logs in, writes a record for 미래센터 with 1층 checked, and opens it from the main screen's photo list. */
    private PhotoActivity photoEntry() {
        MainActivity main = mainScreen("tech4", "pass4444");
        click(view(main, R.id.button_write));
        seq = saveNewRecord(main, "미래센터", "1층");
        drainStarted();
        pick(listOf(main, R.id.button_photo), 0);
        PhotoActivity photo = open(PhotoActivity.class, drainStarted());
        idleUntilDone();
        return photo;
    }

    private static CheckBox box(PhotoActivity photo, String label) {
        return (CheckBox) labelled(photo.findViewById(R.id.wrap_location), label);
    }

    private List<String> savedLocations() throws Exception {
        JSONArray saved = new JSONArray(cDbManager.getInstance(app).getWork(common.getNowDate(), seq, "").getLocation());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < saved.length(); i++) labels.add(saved.getJSONObject(i).getString("label"));
        return labels;
    }

    private static File png() throws Exception {
        File file = File.createTempFile("picked", ".png");
        file.deleteOnExit();
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        ImageIO.write(image, "png", file);
        return file;
    }
}
