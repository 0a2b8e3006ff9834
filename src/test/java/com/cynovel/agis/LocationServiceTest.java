package com.cynovel.agis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cynovel.agis.service.LocationService;
import com.cynovel.agis.utils.MyApplicaiton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocationManager = shadowOf(locationManager);
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LocationService service = Robolectric.buildService(LocationService.class).create().startCommand(0, 1).get();
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "城关镇东村");
        shadowOf((Geocoder) ReflectionHelpers.getField(service, "geocoder")).setFromLocation(Collections.singletonList(address));
        CameraTestActivity camera = Robolectric.buildActivity(CameraTestActivity.class).setup().get();

        // 5颗卫星，其中3颗参与定位
        GnssStatus.Builder builder = new GnssStatus.Builder();
        for (int i = 1; i <= 5; i++) {
            builder.addSatellite(GnssStatus.CONSTELLATION_GPS, i, 30f, 45f, 90f, true, true, i <= 3,
                    false, 0f, false, 0f);
        }
        shadowLocationManager.simulateGnssStatus(builder.build());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setAltitude(42.0);
        location.setAccuracy(3.5f);
        location.setTime(System.currentTimeMillis());
        shadowLocationManager.simulateLocation(location);

        TextView txtAddress = camera.findViewById(R.id.txt_address);
        for (int i = 0; i < 200 && !"城关镇东村".contentEquals(txtAddress.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("城关镇东村", txtAddress.getText().toString());
        assertTrue(app.isGPSEnable());
        assertEquals(5, app.getGetGpsSatelliteCount());
        assertEquals(3, app.getUsedGpsSatelliteCount());
        assertEquals("30.500000", ((TextView) camera.findViewById(R.id.txt_latitude)).getText().toString());
        assertEquals("114.250000", ((TextView) camera.findViewById(R.id.txt_longitude)).getText().toString());
        assertEquals("3", ((TextView) camera.findViewById(R.id.txt_used_satellite)).getText().toString());
        assertEquals(42.0, app.getAlt(), 1e-6);
        assertEquals(3.5f, app.getLocationAccuracy(), 1e-6);
        assertTrue(app.getLastLocationTime().length() > 0);
    }
}
