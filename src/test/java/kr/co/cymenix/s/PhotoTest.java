/*
 * Robolectric tests of PhotoActivity, opened from the main screen's photo list for a record tech4
 * writes for 미래센터 with the location 1층(2). They check the location checkboxes, a picked photo, and
 * the save of changed checks to the local record. seq holds that record's seq, set in photoEntry,
 * so savedLocations can read the record back after a save.
 */
package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PhotoTest extends AppTest {

    int seq;

    @Test
    public void photoEntryShowsThePickedImageAndSavesAChangedCheck() throws Exception {
        PhotoActivity photo = photoEntry();
        assertEquals("미래센터", text(photo.findViewById(R.id.text_vendor)));
        // 1층(2) is the location that was written, so its box starts checked; 회의실 is offered
        // unchecked.
        assertTrue(box(photo, "1층(2)").isChecked());
        assertFalse(box(photo, "회의실").isChecked());

        pickPhoto(photo, photo.findViewById(R.id.iv_photo), Color.RED);
        Drawable shown = ((ImageView) photo.findViewById(R.id.iv_photo)).getDrawable();
        assertTrue(shown instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) shown).getBitmap());

        click(box(photo, "회의실"));
        click(photo.findViewById(R.id.button_save));
        idleUntilDone();
        assertEquals("저장되었습니다.", toast());
        assertTrue(photo.isFinishing());
        // The box labelled 1층(2) is saved as 1층, and the newly checked 회의실 follows it.
        assertEquals(Arrays.asList("1층", "회의실"), savedLocations());
    }

    @Test
    public void savingWithNothingCheckedKeepsTheRecordAndBackCloses() throws Exception {
        PhotoActivity photo = photoEntry();
        // Unchecking the only checked box leaves nothing checked, so the save is refused and the
        // stored record keeps 1층.
        click(box(photo, "1층(2)"));
        click(photo.findViewById(R.id.button_save));
        idleUntilDone();
        assertEquals("설치제품 내역을 체크 하세요.", toast());
        assertFalse(photo.isFinishing());
        assertEquals(Arrays.asList("1층"), savedLocations());

        // button_go_main closes the screen without saving.
        click(photo.findViewById(R.id.button_go_main));
        assertTrue(photo.isFinishing());
    }

    /** Logs in, writes a record for 미래센터 with 1층 checked, and opens it from the main screen's photo list. */
    private PhotoActivity photoEntry() throws Exception {
        MainActivity main = mainScreen("tech4", "pass4444");
        seq = writeRecord(main, "미래센터", "", null, "1층(2)");
        // Earlier starts are drained so the next drainStarted gives the photo screen's intent.
        drainStarted();
        pickRow(openList(main, R.id.button_photo), 0);
        PhotoActivity photo = open(PhotoActivity.class, drainStarted());
        idleUntilDone();
        return photo;
    }

    private static AppCompatCheckBox box(PhotoActivity photo, String label) {
        return box(photo.findViewById(R.id.wrap_location), label);
    }

    private List<String> savedLocations() throws Exception {
        // The record is read back by today's date and the seq that photoEntry stored.
        return labels(cDbManager.getInstance(app).getWork(common.getNowDate(), seq, "").getLocation());
    }
}
