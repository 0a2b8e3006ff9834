/*
 * Runs a full-screen back-camera screen that captures one geotagged photo and returns it to the
 * caller. onCreate wires the views and asks CameraX for the provider asynchronously. It also
 * registers a receiver whose location broadcasts fill the watermark texts and the shared
 * application object. Once the provider arrives, preview and capture are bound to this activity's
 * lifecycle and a periodic timer starts. A capture starts only when at least three satellites are
 * in use. The JPEG is rotated by the sensor-reported screen angle and written under the app's
 * pictures directory; its path, angle and compass value go on the application object, and the
 * activity finishes with result 101.
 */
package com.cynovel.agis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.Image;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.MeteringPointFactory;
import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceOrientedMeteringPointFactory;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.cynovel.agis.components.SensorHelper;
import com.cynovel.agis.utils.ButtonUtils;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.Tools;
import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CameraTestActivity extends AppCompatActivity {
    private ProcessCameraProvider cameraProvider;
    private Context mCameraParam;
    private CameraControl mCameraControl;
    private ImageCapture imageCapture = null;
    private MyApplicaiton myApplicaiton = null;
    private PreviewView previewView;

    private RelativeLayout rl_start;
    private TextView tv_back;
    private ImageView img_take_photo;
    private ImageView img_picture;
    private ImageView iv_compass = null;
    private SensorHelper sensorHelper = null;
    private TextView txt_location = null;
    private TextView txt_sensor = null;
    private LinearLayout ll_watermark = null;
    private TextView txt_longitude = null;
    private TextView txt_latitude = null;
    private TextView txt_compass = null;
    private TextView txt_time = null;
    private TextView txt_address = null;
    private RelativeLayout ll_take_photo = null;
    private TextView txt_get_satellite = null;
    private TextView txt_used_satellite = null;
    private ProgressBar progressBar = null;
    private View view_mask;
    /**
     * Last screen angle copied from the sensor helper on each location broadcast.
     */
    private float screenOrientation;
    private MyReceiver receiver = null;
    private TextView txt_status = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_test);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mCameraParam = (Context) getIntent().getParcelableExtra("camera_param_key");
        myApplicaiton = (MyApplicaiton) getApplication();

        initView();
        initCamera();

        // The helper gets the compass image, texts and shutter button; its screenOrientation and
        // compass fields are read later, at capture time and on each broadcast.
        sensorHelper = new SensorHelper(this, iv_compass, txt_compass, txt_sensor, img_take_photo);

        if (myApplicaiton.isGPSEnable()) {
            img_take_photo.setVisibility(View.VISIBLE);
            txt_latitude.setVisibility(View.VISIBLE);
            txt_longitude.setVisibility(View.VISIBLE);
            txt_address.setVisibility(View.VISIBLE);
        } else {
            img_take_photo.setVisibility(View.GONE);
            txt_latitude.setVisibility(View.GONE);
            txt_longitude.setVisibility(View.GONE);
            txt_address.setVisibility(View.GONE);
        }
        img_take_photo.setVisibility(View.VISIBLE);

        // Registered here and unregistered in onDestroy; because it is not exported, broadcasts
        // sent by other apps are not delivered to it.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cynovel.nograin.LocationService");
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initView() {
        previewView = findViewById(R.id.previewView);
        img_picture = findViewById(R.id.img_picture);
        view_mask = findViewById(R.id.view_mask);
        rl_start = findViewById(R.id.rl_start);
        tv_back = findViewById(R.id.tv_back);
        img_take_photo = findViewById(R.id.img_take_photo);
        ll_take_photo = findViewById(R.id.ll_take_photo);

        ll_watermark = findViewById(R.id.ll_watermark);
        txt_longitude = findViewById(R.id.txt_longitude);
        txt_latitude = findViewById(R.id.txt_latitude);
        txt_compass = findViewById(R.id.txt_compass);
        txt_time = findViewById(R.id.txt_time);
        iv_compass = findViewById(R.id.iv_compass);
        txt_location = findViewById(R.id.txt_location);
        txt_sensor = findViewById(R.id.txt_sensor);
        txt_address = findViewById(R.id.txt_address);
        txt_get_satellite = findViewById(R.id.txt_get_satellite);
        txt_used_satellite = findViewById(R.id.txt_used_satellite);
        txt_status = findViewById(R.id.txt_status);

        //进度条
        progressBar = findViewById(R.id.cicle_progressBar);

        // Finishing here sets no result, so the caller gets the default canceled result.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        img_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The satellite count comes from the application object, which the location
                // broadcasts keep current; with fewer than three in use, for example two, only the
                // hint toast is shown and nothing is captured.
                if (!ButtonUtils.isFastDoubleClick()) {
                    int gpsSatelliteCount = myApplicaiton.getUsedGpsSatelliteCount();
                    if (gpsSatelliteCount >= 3) {
                        takePhoto();
                        // The button is hidden and the progress bar shown while the capture runs,
                        // so it cannot be pressed twice. On success the activity finishes. Before
                        // the camera is bound nothing starts and the button stays.
                        if (imageCapture != null) {
                            img_take_photo.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Toast.makeText(CameraTestActivity.this, "正在寻找卫星信号，暂时无法拍照，请到户外开阔地带。", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Subscription of the focus timer; autoFocusCancel disposes it, and each call to
     * autoFocusTimer replaces it.
     */
    private Disposable mTimerDisposable;

    private void autoFocusTimer() {
        // The mask position is read once here, so every tick uses this position even if the layout
        // later moves the mask; index 0 is used as x and index 1 as y.
        final int[] maskLocation = Tools.getViewLocal(view_mask);
        // Any running timer is disposed first so two timers never tick at once.
        autoFocusCancel();
        // Refocus on the centre of the mask every 3 seconds
        mTimerDisposable = Observable.interval(0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Observable.interval emits on RxJava's computation scheduler, so
                        // observeOn moves each tick to the main thread before views are read; the
                        // first tick comes at once because the initial delay is zero. Width and
                        // height are read fresh on each tick. Example: a mask at (100, 400) that
                        // measures 200 by 200 gives the point (200, 500).
                        int x = maskLocation[0] + view_mask.getMeasuredWidth() / 2;
                        int y = maskLocation[1] + view_mask.getMeasuredHeight() / 2;
                        autoFocus(x, y, true);
                    }
                });
    }

    private void autoFocusCancel() {
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
        }
    }

    private void takePhoto() {
        // Returns quietly until bindCameraUseCases has created the capture use case.
        if (imageCapture == null) {
            return;
        }

        // The timer is stopped for the capture and is not restarted here, even when the capture
        // fails.
        autoFocusCancel();

        // Callbacks run on the main executor, so saving, decoding, rotating and re-encoding the
        // image below all happen on the UI thread.
        imageCapture.takePicture(ContextCompat.getMainExecutor(this), new ImageCapture.OnImageCapturedCallback() {
            @Override
            public void onCaptureSuccess(ImageProxy imageProxy) {
                super.onCaptureSuccess(imageProxy);

                // The angle is read when the image arrives, not when the button was pressed.
                int screenOrientation = sensorHelper.screenOrientation;
                String path = saveRotatedImage(imageProxy, screenOrientation);

                // These values are passed on through the application object; the result intent
                // carries only an empty bundle, and 101 is the result code.
                myApplicaiton.setPath(path);
                myApplicaiton.setScreenOrientation(screenOrientation);
                myApplicaiton.setCompass(sensorHelper.compass);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                setResult(101, intent);
                finish();
            }

            @Override
            public void onError(ImageCaptureException exception) {
                super.onError(exception);
                // 拍照失败：提示，按钮恢复以便重拍
                Toast.makeText(CameraTestActivity.this, "拍照失败", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                img_take_photo.setVisibility(View.VISIBLE);
            }
        });
    }

    public String saveRotatedImage(ImageProxy imageProxy, int screenOrientation) {
        // The file goes in the app-specific external pictures directory. Names have one-second
        // precision, so two captures in the same second get the same name and the later write
        // replaces the earlier file.
        File outputDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String formattedDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File imageFile = new File(outputDir, "IMG_" + formattedDate + ".jpg");

        saveAndRotateImage(imageProxy, imageFile, screenOrientation);
        return imageFile.getPath();
    }

    private void saveAndRotateImage(ImageProxy imageProxy, File file, int screenOrientation) {
        Image image = imageProxy.getImage();
        if (image == null) {
            return;
        }

        // The camera's own rotation for upright display is combined with the device angle from the
        // sensor helper; see getRotationDegrees for the cases.
        int initRotationDegrees = imageProxy.getImageInfo().getRotationDegrees();
        int rotationDegrees = getRotationDegrees(screenOrientation, initRotationDegrees);

        FileOutputStream fos = null;
        try {
            // With ImageCapture's default JPEG output, plane 0 holds the whole encoded file, so
            // its remaining bytes are copied out as one JPEG.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            byte[] rotatedBytes = rotateImage(bytes, rotationDegrees);

            fos = new FileOutputStream(file);
            fos.write(rotatedBytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Cleanup is in finally, so it also runs after a failed write.
                if (fos != null) {
                    fos.close();
                }
                image.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] rotateImage(byte[] jpegData, int degrees) {
        // The JPEG is decoded to a full bitmap, rotated with filtering by the given degrees, and
        // compressed again at quality 100. The output is therefore a newly encoded JPEG, not the
        // camera's bytes. Because postRotate accepts any angle, negative values or 360 also work.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap original = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        return outputStream.toByteArray();
    }

    private void autoFocus(int x, int y, boolean isFromTimer) {
        MeteringPointFactory factory = new SurfaceOrientedMeteringPointFactory(previewView.getWidth(), previewView.getHeight());
        MeteringPoint autoFocusPoint = factory.createPoint(x, y);

        FocusMeteringAction action = new FocusMeteringAction.Builder(autoFocusPoint, FocusMeteringAction.FLAG_AF)
                .setAutoCancelDuration(3, TimeUnit.SECONDS)
                .build();
    }

    private void initCamera() {
        // The provider arrives asynchronously and the listener runs on the main thread; until then
        // imageCapture stays null. A failure is only printed, which leaves the camera unbound.
        final ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
                bindCameraUseCases();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ContextCompat.getMainExecutor(this));
    }

    private void bindCameraUseCases() {
        // Preview and capture get the same target aspect ratio from Tools, so the saved framing
        // matches what is shown.
        int aspectRatio = Tools.aspectRatio(this);

        Preview preview = new Preview.Builder()
                .setTargetAspectRatio(aspectRatio)
                .build();

        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(aspectRatio)
                .build();

        // Earlier bindings are removed first, so this method can run again without old use cases
        // staying bound.
        cameraProvider.unbindAll();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();
        // Binding to this activity's lifecycle makes CameraX open and close the back camera as the
        // activity starts and stops.
        Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture);

        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        mCameraControl = camera.getCameraControl();

        // The timer starts only after the camera is bound.
        autoFocusTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity sees only touches that no view inside it consumed, and only the first touch
        // of a gesture is passed on, with window-relative coordinates. The event still goes to the
        // default handler.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            autoFocus((int) event.getX(), (int) event.getY(), false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the timer, camera bindings, sensor helper and receiver set up in onCreate and
        // bindCameraUseCases. cameraProvider is still null if the provider never arrived.
        autoFocusCancel();
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        sensorHelper.destroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 根据屏幕旋转角度计算图像旋转的角度
     *
     * @param screenOrientation 屏幕旋转的角度
     * */
    private int getRotationDegrees(int screenOrientation, int initRotationDegrees) {
        // Starts from the camera's rotation and changes it in only two bands. A screen angle
        // strictly between 80 and 100 adds 90, and one strictly between 260 and 280 subtracts 90.
        // Anything else keeps it, including unknown, near 0 or 180. Example: camera 90 with screen
        // 90 gives 180, and camera 90 with screen 270 gives 0. Camera 270 with screen 90 gives
        // 360, which rotates like 0.
        int rotationDegrees = initRotationDegrees;

        if (screenOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            if (screenOrientation <= 350 && screenOrientation >= 10) {
                // 第一象限图片旋转90度
                if (screenOrientation > 80 && screenOrientation < 100) {
                    rotationDegrees = rotationDegrees + 90;
                } else {
                    // 第三象限图片旋转270度（逆时针旋转90度）
                    if (screenOrientation > 260 && screenOrientation < 280) {
                        rotationDegrees = rotationDegrees - 90;
                    }
                }
            }
        }

        return rotationDegrees;
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can update views
     * directly.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Views are only shown here, never hidden, so a later loss of GPS leaves them visible.
            if (myApplicaiton.isGPSEnable()) {
                img_take_photo.setVisibility(View.VISIBLE);
                txt_latitude.setVisibility(View.VISIBLE);
                txt_longitude.setVisibility(View.VISIBLE);
                txt_address.setVisibility(View.VISIBLE);
            }

            screenOrientation = sensorHelper.screenOrientation;

            // Missing keys read as 0.0, 0f or null through these Bundle getters.
            Bundle bundle = intent.getExtras();
            String status = bundle.getString("status");
            txt_status.setText(status);

            // Six decimals are always printed but no integer digit is required. Example: 31.2
            // becomes "31.200000", 0.25 becomes ".250000", and a missing value of 0.0 becomes
            // ".000000".
            DecimalFormat format = new DecimalFormat("#.000000");
            double latitude = bundle.getDouble("lat");
            txt_latitude.setText(format.format(latitude));

            double longitude = bundle.getDouble("lng");
            txt_longitude.setText(format.format(longitude));

            String address = bundle.getString("address");
            txt_address.setText(address);

            String lastLocationTime = bundle.getString("lastLocationTime");
            txt_time.setText(lastLocationTime);

            // Satellite counts come from the application object, not from this intent.
            String usedSatelliteCount = String.valueOf(myApplicaiton.getUsedGpsSatelliteCount());
            txt_used_satellite.setText(usedSatelliteCount);

            String getSatelliteCount = String.valueOf(myApplicaiton.getGetGpsSatelliteCount());
            txt_get_satellite.setText(getSatelliteCount);

            // Copied onto the application object so the values outlive this activity; lat and lng
            // are read from the bundle again rather than reusing the locals above.
            myApplicaiton.setLng(bundle.getDouble("lng"));
            myApplicaiton.setLat(bundle.getDouble("lat"));
            myApplicaiton.setAddress(bundle.getString("address"));
            myApplicaiton.setAlt(bundle.getDouble("alt"));
            myApplicaiton.setLocationAccuracy(bundle.getFloat("locationAccuracy"));
            myApplicaiton.setLastLocationTime(bundle.getString("lastLocationTime"));
        }
    }
}
