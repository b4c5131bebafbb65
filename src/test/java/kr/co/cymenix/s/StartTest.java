package kr.co.cymenix.s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensLoginAndCreatesTables() {
        LoginActivity login = loginScreen();
        assertTrue(login.findViewById(R.id.button_login).isShown());
        cDbManager db = cDbManager.getInstance(app);
        assertEquals("0", db.getScalarResult("select count(*) from work", null));
    }
}
