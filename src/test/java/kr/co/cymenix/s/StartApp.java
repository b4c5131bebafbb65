package kr.co.cymenix.s;

import android.content.Intent;

import org.junit.Test;

/**
 * The app's start (not part of the test suite): SplashActivity launched in Robolectric against the
 * company-server stand-in, its permissions granted as a user grants them, running until the next
 * screen opens. Run it with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        Intent next = startApp();
        System.out.println(next == null ? "SplashActivity closed without opening a screen: " + toast()
                : next.getComponent().getShortClassName().replace(".", "") + " opened");
    }
}
