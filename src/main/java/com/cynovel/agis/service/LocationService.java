/*
 * A started, unbound service that listens for GPS fixes and GNSS satellite status on the main
 * looper. It records GPS on/off and the seen and used satellite counts on the shared MyApplicaiton
 * object. Each fix is handed to a single background thread, which looks up an address, formats the
 * fix time and sends a broadcast limited to this app's package. Listeners are registered in
 * onCreate and removed in onDestroy.
 */
package com.cynovel.agis.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.cynovel.agis.utils.MyApplicaiton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GPS定位服务：接收GPS位置和卫星状态，卫星数和GPS开关记在MyApplicaiton上，每次定位查出地址后
 * 发送广播 com.cynovel.nograin.LocationService（只发给本应用）。
 */
public class LocationService extends Service {
    /**
     * Receivers must register for exactly this action string to get the fix broadcasts.
     */
    public static final String ACTION = "com.cynovel.nograin.LocationService";

    private LocationManager locationManager = null;
    private MyApplicaiton myApplicaiton = null;
    private Geocoder geocoder = null;
    //地址查询是网络请求，放在后台线程
    private ExecutorService executor = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // The cast means the manifest must declare MyApplicaiton as the application class, or a
        // ClassCastException is thrown here.
        myApplicaiton = (MyApplicaiton) getApplication();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Locale.CHINA asks the geocoder for Chinese-language address text.
        geocoder = new Geocoder(this, Locale.CHINA);
        // A single thread runs lookups one after another, so broadcasts go out in the order the
        // fixes arrived, even when a lookup is slow.
        executor = Executors.newSingleThreadExecutor();
        // The GPS state is recorded once here, and the provider callbacks keep it current after
        // that.
        myApplicaiton.setGPSEnable(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        try {
            // Requests a fix at most about every 1000 ms with no minimum distance, so standing
            // still still produces updates. Callbacks arrive on the main thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener, Looper.getMainLooper());
            // If the location request throws SecurityException, this registration is skipped too.
            // The service then stays alive but never sends anything.
            locationManager.registerGnssStatusCallback(gnssStatusCallback, new Handler(Looper.getMainLooper()));
        } catch (SecurityException e) {
            // 没有定位权限
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service only works when started, never through binding.
        return null;
    }

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Receiving a fix is taken as proof that GPS is on, even if no enable callback came
            // first.
            myApplicaiton.setGPSEnable(true);
            sendLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            myApplicaiton.setGPSEnable(true);
        }

        @Override
        public void onProviderDisabled(String provider) {
            // When the provider is turned off, the satellite counts are zeroed as well, so old
            // counts are not left showing.
            myApplicaiton.setGPSEnable(false);
            myApplicaiton.setGetGpsSatelliteCount(0);
            myApplicaiton.setUsedGpsSatelliteCount(0);
        }
    };

    private final GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // 搜到的卫星数和参与定位的卫星数
            int count = status.getSatelliteCount();
            // Counts the satellites that the receiver used in the current fix, out of all the
            // satellites it reports.
            int used = 0;
            for (int i = 0; i < count; i++) {
                if (status.usedInFix(i)) {
                    used++;
                }
            }
            myApplicaiton.setGetGpsSatelliteCount(count);
            myApplicaiton.setUsedGpsSatelliteCount(used);
        }

        @Override
        public void onStopped() {
            // The counts drop to 0 when GNSS reporting stops.
            myApplicaiton.setGetGpsSatelliteCount(0);
            myApplicaiton.setUsedGpsSatelliteCount(0);
        }
    };

    /**
     * 查询地址后发送位置广播
     */
    private void sendLocation(Location location) {
        // The Location object is captured by the task and read on the worker thread after this
        // method returns.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String address = getAddress(location);
                // The fix's own timestamp is formatted, not the time the broadcast is sent. For
                // example, it looks like 2000-01-01 08:30:00.
                String lastLocationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime()));
                Intent intent = new Intent(ACTION);
                // Setting the package limits delivery to this app's receivers.
                intent.setPackage(getPackageName());
                Bundle bundle = new Bundle();
                // The bundle sends lat, lng and alt as doubles and the accuracy as a float.
                // Receivers must read each with the matching getter.
                bundle.putString("status", "GPS定位成功");
                bundle.putDouble("lat", location.getLatitude());
                bundle.putDouble("lng", location.getLongitude());
                bundle.putDouble("alt", location.getAltitude());
                bundle.putString("address", address);
                bundle.putFloat("locationAccuracy", location.getAccuracy());
                bundle.putString("lastLocationTime", lastLocationTime);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
        });
    }

    /**
     * 根据经纬度查询地址，查不到时为空字符串
     */
    private String getAddress(Location location) {
        try {
            // The lookup may do network work and can throw, for example IOException when there is
            // no service. Any exception ends in an empty string.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // getMaxAddressLineIndex returns -1 when the result has no formatted lines. In
                // that case the address is built from its parts.
                if (address.getMaxAddressLineIndex() >= 0) {
                    return address.getAddressLine(0);
                }
                // The province, city, district and street are joined with no separators, and any
                // that are null are skipped. If all are null the result is an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                if (address.getAdminArea() != null) {
                    stringBuilder.append(address.getAdminArea());
                }
                if (address.getLocality() != null) {
                    stringBuilder.append(address.getLocality());
                }
                if (address.getSubLocality() != null) {
                    stringBuilder.append(address.getSubLocality());
                }
                if (address.getThoroughfare() != null) {
                    stringBuilder.append(address.getThoroughfare());
                }
                return stringBuilder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before the executor shuts down, so no new fixes are queued. Tasks
        // already queued still finish and send their broadcasts.
        locationManager.removeUpdates(locationListener);
        locationManager.unregisterGnssStatusCallback(gnssStatusCallback);
        executor.shutdown();
        super.onDestroy();
    }
}
