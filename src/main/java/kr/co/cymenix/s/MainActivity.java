/*
 * The main screen's host: its toolbar and menu (my info, log out) and the nav host holding
 * MainFragment and the write, approve and search fragments. The fragments and the other screens
 * read and set its public fields through the static cMain: mode (1 approve, 2 continue writing,
 * 3 view a local record, 4 view a sent sheet), viewKey and viewDate of the record to open,
 * select_view while SelectActivity is in use, the search to restore, the slot a photo is for
 * (ivOption) and the device's last known location (GeoData, kept current while location
 * permission is granted). A photo picked through ImageSelectHelperActivity goes to WriteFragment.
 */
package kr.co.cymenix.s;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

public class MainActivity extends ImageSelectHelperActivity {

    public static Context cMain;

    public int mode = 0;
    public int viewKey = 0;
    public String viewDate = "";
    public boolean select_view = false;
    public String searchDate = "";
    public String searchVendor = "";
    public Location GeoData = null;
    public int ivOption = 0;

    private LocationManager locationManager;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            GeoData = location;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cMain = this;

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                try {
                    Location last = locationManager.getLastKnownLocation(provider);
                    if (last != null && GeoData == null) GeoData = last;
                    locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationManager != null) locationManager.removeUpdates(locationListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_myinfo) {
            startActivity(new Intent(this, MyInfoActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            cDbManager.getInstance(this).set_setting("auto_login", "N");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void doFinalProcess() {
        super.doFinalProcess();
        if (ivSet > 0 && photo != null && WriteFragment.cThis != null) {
            WriteFragment.cThis.setPhoto(ivOption, photo);
        }
    }
}
