package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginStoresSettingsAndOpensMain() throws Exception {
        MainActivity main = mainScreen("tech1", "pass1111");
        cDbManager db = cDbManager.getInstance(app);
        assertEquals("김기사", db.get_setting("user_name"));
        assertEquals("30", db.get_setting("data_life"));
        assertTrue(db.get_setting("sido").contains("서울특별시"));
        // The push token is the app's uuid, and the server now knows this install by it.
        assertNotEquals("", db.get_setting("uuid"));
        assertEquals(db.get_setting("uuid"), serverUser("tech1").getString("uuid"));
        assertEquals("N", db.get_setting("auto_login"));
        assertTrue(main.findViewById(R.id.text_name).isShown());
    }
}
