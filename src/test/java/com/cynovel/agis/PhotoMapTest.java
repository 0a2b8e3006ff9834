/*
 * Tests the photo distribution map that opens from the photo record list. Before each test,
 * PhotoRecordTest's seed runs. openMap opens the record list, waits for its two rows and starts
 * the map from the first row's view button. mapOf gets the map object by draining the looper after
 * getMapAsync. The main test checks one marker per photo plus a highlight marker, that the camera
 * moves when a photo is located, and the read-only preview with a pinch. The other test checks
 * that a refused phone-state permission leaves both markers and the strip empty.
 */
package com.cynovel.agis;

import static com.cynovel.agis.PhotoRecordTest.cell;
import static com.cynovel.agis.PhotoRecordTest.count;
import static com.cynovel.agis.PhotoRecordTest.text;
import static com.cynovel.agis.PhotoRecordTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynovel.agis.utils.MyApplicaiton;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

/** Photo map of parcel 1 (two photos): markers, highlight, locate, and the read-only preview. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMapTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void seed() {
        // A new PhotoRecordTest is created only to run its seeding, so both classes start from the
        // same data.
        new PhotoRecordTest().seed();
    }

    /** 拍照记录第一行（地块1）的“查看”打开照片分布图 */
    private PhotoDistributionMapActivity openMap() throws Exception {
        PhotographRecordActivity records = PhotoRecordTest.openRecords();
        ListView rows = records.findViewById(R.id.list_view);
        waitFor(() -> count(rows) == 2);
        cell(rows, 0).findViewById(R.id.btn_view).performClick();
        Intent intent = shadowOf(records).getNextStartedActivity();
        // Built with the intent the view button started, so any extras the record row set reach
        // the map.
        PhotoDistributionMapActivity map = Robolectric.buildActivity(PhotoDistributionMapActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map;
    }

    /**
     * getMapAsync delivers the map through a callback. The one-element array lets the lambda store
     * it, and idling runs the callback before the array is read. If the callback has not run, the
     * method returns null.
     */
    private static MapboxMap mapOf(PhotoDistributionMapActivity activity) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapView)).getMapAsync(m -> map[0] = m);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return map[0];
    }

    /** 高亮标记（marker_inter），它在地图上 */
    private static Marker highlight(PhotoDistributionMapActivity activity, MapboxMap map) {
        // This reads the activity's private marker_inter field. The contains check fails if the
        // highlight is no longer among the map's markers.
        Marker marker = ReflectionHelpers.getField(activity, "marker_inter");
        assertTrue(map.getMarkers().contains(marker));
        return marker;
    }

    @Test
    public void mapLocateAndPreview() throws Exception {
        MyApplicaiton app = (MyApplicaiton) RuntimeEnvironment.getApplication();
        // Granted before the map opens. The second test leaves it ungranted and answers the
        // request with a denial.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        PhotoDistributionMapActivity activity = openMap();
        MapboxMap map = mapOf(activity);
        // 每张照片一个标记，外加第一张上的高亮标记，相机移到第一张
        List<Marker> markers = map.getMarkers();
        // Two photos give two markers, plus one highlight marker, for 3 in total.
        assertEquals(3, markers.size());
        assertEquals(30.5928, highlight(activity, map).getPosition().getLatitude(), 1e-5);
        assertEquals(30.5928, map.getCameraPosition().target.getLatitude(), 1e-5);
        assertEquals(15, map.getCameraPosition().zoom, 0);

        // 定位第二张：高亮和相机都移过去
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        assertEquals(2, strip.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // relies on the strip showing both photos.
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_location).performClick();
        // Still 3: locating a photo moves the highlight instead of adding another marker.
        assertEquals(3, map.getMarkers().size());
        assertEquals(30.5931, highlight(activity, map).getPosition().getLatitude(), 1e-5);
        assertEquals(114.3062, map.getCameraPosition().target.getLongitude(), 1e-5);

        // 查看第二张：只读预览显示位置、方向、时间、地址和服务器的缩略图
        strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PhotoPreviewNoRephotoActivity preview = Robolectric.buildActivity(PhotoPreviewNoRephotoActivity.class, intent).setup().get();
        assertEquals("30.593100", text(preview, R.id.txt_latitude));
        // Only a prefix of the longitude is checked, so rounding in the last digits cannot fail
        // the test.
        assertTrue(text(preview, R.id.txt_longitude).startsWith("114.306"));
        assertEquals("东南", text(preview, R.id.txt_compass));
        assertEquals("2024-05-20 10:03:00", text(preview, R.id.txt_time));
        assertEquals("城关镇东村", text(preview, R.id.txt_address));
        ImageView photo = preview.findViewById(R.id.iv_photo);
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The centre pixel is compared per channel with a tolerance of 12, allowing for
        // compression and scaling.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // 种子里第二张照片的颜色 #8BC34A
        assertEquals(0x8B, Color.red(pixel), 12);
        assertEquals(0xC3, Color.green(pixel), 12);
        assertEquals(0x4A, Color.blue(pixel), 12);
        // Runs the same double-tap and pinch checks that the editable preview uses, this time on
        // the read-only preview.
        PhotoPreviewTest.doubleTapThenPinch(preview, photo);
    }

    @Test
    public void refusedPermissionLeavesMapEmpty() throws Exception {
        PhotoDistributionMapActivity activity = openMap();
        // Calls the permission callback directly with a denial, as the system would after a
        // refusal.
        activity.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("权限被拒绝"));
        // The map is fetched after the denial, so zero markers shows that none were ever added.
        assertEquals(0, mapOf(activity).getMarkers().size());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
