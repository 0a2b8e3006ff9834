/*
 * Runs the location service against a shadow LocationManager. One simulated GPS fix, with
 * satellite status, must update the application's counts and fill in the camera screen.
 * Permissions and the GPS provider are set before the service starts. The geocoder's answer is set
 * once the service exists. The camera screen is built before the fix is sent.
 */
package com.cynovel.agis;

import static com.cynovel.agis.RegisterTest.text;
import static com.cynovel.agis.RegisterTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.*;

import com.cynovel.agis.service.LocationService;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    /** 一次GPS定位：卫星数记到MyApplicaiton，带地址的位置广播到达拍照页面 */
    @Test
    public void fixReachesCameraScreen() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locationManager = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "城关镇东村");
        // This reads the service's private geocoder field by name, so renaming that field breaks
        // the line at run time.
        shadowOf((Geocoder) ReflectionHelpers.getField(service, "geocoder")).setFromLocation(Collections.singletonList(address));
        CameraTestActivity camera = Robolectric.buildActivity(CameraTestActivity.class).setup().get();

        // 5颗卫星，其中3颗参与定位
        GnssStatus.Builder satellites = new GnssStatus.Builder();
        for (int i = 1; i <= 5; i++) {
            // After cn0 30, elevation 45 and azimuth 90 come hasEphemeris, hasAlmanac and
            // usedInFix. usedInFix is true only for svid 1 to 3, so 5 satellites are seen and 3
            // are used. The remaining arguments turn off the carrier-frequency and baseband
            // values.
            satellites.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, i <= 3, false, 0f, false, 0f);
        }
        locationManager.simulateGnssStatus(satellites.build());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setAltitude(42.0);
        location.setAccuracy(3.5f);
        locationManager.simulateLocation(location);

        // waitFor drains the main looper until the address text appears, which covers the geocoder
        // lookup and the broadcast. The later checks run only after that.
        waitFor(() -> "城关镇东村".equals(text(camera, R.id.txt_address)));
        assertTrue(app.isGPSEnable());
        assertEquals(5, app.getGetGpsSatelliteCount());
        assertEquals(3, app.getUsedGpsSatelliteCount());
        // The screen shows coordinates with six decimals, so 30.5 appears as 30.500000.
        assertEquals("30.500000", text(camera, R.id.txt_latitude));
        assertEquals("114.250000", text(camera, R.id.txt_longitude));
        assertEquals(42.0, app.getAlt(), 1e-6);
        assertEquals(3.5f, app.getLocationAccuracy(), 1e-6);
    }
}
