/*
 * Records one reported parcel for the selected project and Fb record: an area typed as separate
 * whole and decimal parts, an optional project type chosen from radio buttons, remarks, and
 * geotagged photos. The project, the Fb record and any parcel being edited come from the
 * MyApplicaiton instance. That instance also carries the image path, the location and sensor
 * readings and the previewed photo between this screen, the camera screen and the photo preview
 * screen. Each photo is uploaded as soon as it is taken: the first upload creates the parcel on
 * the server and returns its id, later uploads attach to that id, and deletes and retakes go to
 * their own endpoints. Submit sends the finished parcel as JSON and, on success, finishes with
 * result code 100 and a success flag, as the back and cancel paths also do.
 */
package com.cynovel.agis;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cynovel.agis.adapter.ImageGridViewAdapter;
import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.bean.ProType2Bean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.ReportParcelBean;
import com.cynovel.agis.bean.UserBean;
import com.cynovel.agis.components.FlowRadioGroup;
import com.cynovel.agis.components.ImageGridView;
import com.cynovel.agis.service.LocationService;
import com.cynovel.agis.utils.ButtonUtils;
import com.cynovel.agis.utils.KeyBoardUtils;
import com.cynovel.agis.utils.MyApplicaiton;
import com.cynovel.agis.utils.OkHttpsUtils;
import com.zyq.easypermission.EasyPermission;
import com.zyq.easypermission.EasyPermissionResult;
import com.zyq.easypermission.bean.PermissionAlertInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs on the main thread except for the OkHttp callbacks. Every callback that changes
 * photoBeanList, currentPhoto or selectReportParcel posts that work to a main-looper Handler
 * before touching them, so the adapter and the fields are only changed from one thread.
 */
public class RegisterActivity extends BaseActivity {
    private ImageView btn_back = null;
    private Button btn_cancel = null;
    private Button btn_submit = null;
    private ImageGridView gv_photo = null;
    private ImageGridViewAdapter imageGridViewAdapter = null;
    /**
     * Backing list given to ImageGridViewAdapter. The adapter is built from this reference at the
     * end of onCreate, so from then on the list is changed in place and the adapter is told
     * through notifyDataSetChanged. Entries are local placeholders built from a camera result
     * until an upload answers, then the server's PhotoBean takes their place.
     */
    private List<PhotoBean> photoBeanList = new ArrayList<>();
    /**
     * The selected project's types; listProjectType turns each into a radio button whose view id
     * is the type's proType2Id, which is how the checked button maps back to a type id.
     */
    private List<ProType2Bean> proType2List = new ArrayList<>();
    private TextView txt_village = null;
    private TextView txt_area = null;
    private EditText txt_area1 = null;
    private EditText txt_area2 = null;
    private EditText txt_remarks = null;
    private FlowRadioGroup rg_type = null;
    private RadioButton rb_select_type = null;
    private TextView txt_area_validate = null;
    private TextView txt_type_validate = null;
    private TextView txt_photo_validate = null;
    private MyApplicaiton myApplicaiton = null;
    private ProjectBean selectProject = null;
    private UserBean user = null;
    private FarmerBean farmer = null;
    private FbBean selectFb = null;
    private EditText txt_other = null;
    private ProgressDialog progressDialog = null;
    private TextView txt_type_label = null;
    private LinearLayout ll_type_container = null;
    /**
     * Photo being taken or retaken: a fresh placeholder after request 101, the photo chosen in
     * onItemView before a retake under request 102, and null again once an upload, retake or
     * delete reply is applied.
     */
    private PhotoBean currentPhoto = null;
    /**
     * Parcel being edited. It is null for a new entry until the first camera result builds one
     * locally, and it is set back to null after the last photo is deleted; whether it is null
     * decides between firstUploadPhoto and secondUploadPhoto.
     */
    private ReportParcelBean selectReportParcel = null;
    /**
     * Chosen type id, taken from the checked radio button's view id; null when the project has no
     * types.
     */
    private Integer typeId = null;
    /**
     * Combined area; the two text watchers keep it equal to integerArea plus decimalArea, the
     * whole and decimal parts typed in the two fields.
     */
    private double reportParcelArea = 0.0;
    private double integerArea = 0.0;
    private double decimalArea = 0.0;
    /**
     * Remarks and other-text values copied from the form just before the camera opens, so a parcel
     * built from the camera result carries them.
     */
    private String remarks = null;
    private String other = null;
    private EasyPermission easyPermission = null;
    private ImageButton btn_help = null;

    /**
     * Walks the running services and compares each one's class name with cls. On recent Android
     * releases getRunningServices reports only the caller's own services, which still covers
     * LocationService because this app starts it.
     */
    private boolean isServiceRunning(Class<?> cls) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (cls.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private boolean isLocationServiceRunning() {
        return isServiceRunning(LocationService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode lets the layout shrink when the soft keyboard opens, so the area and remarks
        // fields below it stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_register);
        // initView must run after setContentView, since findViewById searches the inflated layout,
        // and before any line below touches a view field.
        initView();
        // The shared selection decides the mode: with a parcel passed in the form edits it,
        // otherwise it starts a new entry. selectProject must be set, as the code below calls
        // getProjectType2() on it without a null check.
        myApplicaiton = (MyApplicaiton) getApplication();
        if (myApplicaiton != null) {
            farmer = myApplicaiton.getFarmer();
            user = myApplicaiton.getUserBean();
            selectFb = myApplicaiton.getFbBean();
            selectProject = myApplicaiton.getProject();
            selectReportParcel = myApplicaiton.getReportParcel();
        }
        // Text shown with the permission request, explaining that location records where each
        // photo of a parcel applying for a subsidy is taken, the camera takes on-site photos with
        // the rear camera, external storage keeps the photos temporarily, and closing other apps
        // lets the app close when moved to the background.
        PermissionAlertInfo alertInfo = new PermissionAlertInfo("禾查宝申请您的精确定位权限、大概定位权限、相机权限、读写外部存储权限和允许关闭其他应用权限",
                "1.禾查宝申请访问您的精确定位权限和大概定位权限，获取您打开相机拍照时的位置，用于确定您拍摄的申请补贴的种植地块的位置；" +
                        "2.禾查宝申请访问您的相机权限，获取您通过后置相机拍摄的申请补贴的种植地块的现场照片；" +
                        "3.禾查宝申请读写手机的外部存储权限，临时存储您拍摄的照片；" +
                        "4.禾查宝申请允许关闭其他应用权限，允许切换到后台时，关闭应用。");
        // Requests all five permissions under request code 1024. onPermissionsAccess starts
        // LocationService, and onPermissionsDismiss, which receives the denied list, shows a toast
        // and closes the screen. setAutoOpenAppDetails lets the library send the user to the app's
        // settings page after a permanent refusal.
        easyPermission = EasyPermission.build()
                .mRequestCode(1024)
                .mAlertInfo(alertInfo)
                .setAutoOpenAppDetails(true)
                .mPerms(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.KILL_BACKGROUND_PROCESSES
                ).mResult(new EasyPermissionResult() {
                    @Override
                    public void onPermissionsAccess(int requestCode) {
                        super.onPermissionsAccess(requestCode);
                        // The running check avoids a second startService call when the service is
                        // already up from an earlier screen.
                        if (isLocationServiceRunning() == false) {
                            Intent intent = new Intent(RegisterActivity.this, LocationService.class);
                            startService(intent);
                        } else {
                            System.out.println("服务正在运行，不用重新启动");
                        }
                    }

                    @Override
                    public void onPermissionsDismiss(int requestCode, List<String> deniedPermissions) {
                        super.onPermissionsDismiss(requestCode, deniedPermissions);
                        // Without camera and location the screen cannot produce geotagged photos,
                        // so it closes instead of staying open.
                        mToast("摄像头和定位权限被拒绝了，无法使用该服务");
                        finish();
                    }

                    @Override
                    public boolean onDismissAsk(int requestCode, List<String> atLastDeniedPermissions) {
                        // The toast tells the user to turn the permissions on in the system
                        // settings; the return value comes from the library's own handling.
                        mToast("摄像头和定位权限被用户禁止了，需要您到系统-设置中打开，否则将会影响您使用拍照和定位服务。");
                        return super.onDismissAsk(requestCode, atLastDeniedPermissions);
                    }

                    @Override
                    public void openAppDetails() {
                        super.openAppDetails();
                    }
                })
                .requestPermission();
        // Editing an existing parcel: the village label, area, type, remarks and photos are filled
        // from it before any listener is attached.
        if (selectReportParcel != null) {
            txt_village.setText(selectReportParcel.getTown() + " " + selectReportParcel.getVillage());
            reportParcelArea = selectReportParcel.getReportParcelArea();
            // Math.floor keeps the whole part and the cast drops the fraction for display, e.g.
            // 12.5 gives 12.0 and the field shows 12.
            integerArea = Math.floor(reportParcelArea);
            txt_area1.setText(String.valueOf((int) integerArea));
            decimalArea = reportParcelArea - integerArea;
            // These fields are filled before the text watchers are attached further down, so the
            // prefill leaves reportParcelArea at the stored value. For example, 12.5 shows as "12"
            // and "50", and 1.05 as "1" and "05"; the watcher would read them back as 0.50 and
            // 0.05. The hundredths are rounded, since 2.3 is stored as 2.2999... If they round to
            // zero, as with 12.003, the decimal field shows "0".
            if (Math.round(decimalArea * 100) == 0) {
                txt_area2.setText((String.valueOf((int) decimalArea * 100)));
            } else {
                txt_area2.setText(String.format(Locale.ROOT, "%02d", Math.round(decimalArea * 100)));
            }
            // txt_area shows the full stored value, e.g. 12.5; every later check and submit reads
            // the area back by parsing this text, not from the two input fields.
            txt_area.setText(String.valueOf(reportParcelArea));
            // typeId must be set before listProjectType runs, because that method checks the radio
            // button whose id equals it.
            typeId = selectReportParcel.getProType2Id();
            // An empty type list hides the type label and leaves the radio group empty;
            // getProjectType2() must return a list, since size() is called directly on it.
            if (selectProject.getProjectType2().size() > 0) {
                listProjectType();
            } else {
                txt_type_label.setVisibility(View.GONE);
            }
            txt_remarks.setText(selectReportParcel.getRemarks());
            // The parcel's own photo list replaces the empty default. This has to happen before
            // the adapter is built further down, because the adapter keeps this reference and
            // later changes go into the same list; getPhotos() must not be null.
            if (selectReportParcel.getPhotos().size() > 0) {
                photoBeanList = selectReportParcel.getPhotos();
            }
        } else {
            // A new entry only gets its village label from the Fb record; the area, type and
            // remarks start empty.
            if (selectFb != null) {
                txt_village.setText(selectFb.getTown() + " " + selectFb.getVillage());
            }
            if (selectProject.getProjectType2().size() > 0) {
                listProjectType();
            } else {
                txt_type_label.setVisibility(View.GONE);
            }
        }
        // The hints are read once so the focus listeners can put them back later; both fields need
        // a hint in the layout, since getHint() is dereferenced here.
        String hintInteger = txt_area1.getHint().toString();
        String hintDecimal = txt_area2.getHint().toString();
        // Focus clears the hint while typing and restores it on leaving; either way the area error
        // is hidden, to be shown again only by the next check.
        txt_area1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txt_area1.setHint(null);
                } else {
                    txt_area1.setHint(hintInteger);
                }
                txt_area_validate.setVisibility(View.GONE);
                txt_area_validate.setText("");
            }
        });
        txt_area2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    txt_area2.setHint(null);
                } else {
                    txt_area2.setHint(hintDecimal);
                }
                txt_area_validate.setVisibility(View.GONE);
                txt_area_validate.setText("");
            }
        });
        // Attached only now, so the prefill above did not run it. Each edit recomputes the total
        // from this whole part and the current decimalArea: with 12 typed and a decimal part of
        // 0.5 the total becomes 12.5, and clearing the field counts the whole part as 0, leaving
        // 0.5.
        txt_area1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!txt_area1.getText().toString().isEmpty()) {
                    String str = txt_area1.getText().toString().trim();
                    // The text must parse as a number; the total is written back with string
                    // concatenation, e.g. 12.5 or 0.0.
                    integerArea = Double.parseDouble(str);
                    reportParcelArea = integerArea + decimalArea;
                    txt_area.setText("" + reportParcelArea);
                } else {
                    integerArea = 0;
                    reportParcelArea = integerArea + decimalArea;
                    txt_area.setText("" + reportParcelArea);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_area2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!txt_area2.getText().toString().isEmpty()) {
                    String str = txt_area2.getText().toString().trim();
                    // 小数部分按输入的位数换算
                    int digits = str.length();
                    // The digits are divided by ten to the power of their count, so the field
                    // reads as if written after a decimal point: 5 gives 0.5, 05 gives 0.05, 50
                    // gives 0.50; with whole part 12 and 25 typed the total is 12.25.
                    decimalArea = (Double.parseDouble(str)) / (Math.pow(10, digits));
                    reportParcelArea = integerArea + decimalArea;
                    txt_area.setText("" + reportParcelArea);
                } else {
                    // Clearing the decimal field sets its part to 0, so the total falls back to
                    // the whole part alone.
                    decimalArea = 0;
                    reportParcelArea = integerArea + decimalArea;
                    txt_area.setText("" + reportParcelArea);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The checked button is looked up by id rather than taken from checkedId. After clearCheck
        // no button is checked, findViewById returns null for that id, and the block is skipped.
        // Choosing the type labelled 其他 (Other) shows the extra text field; any other type hides
        // it.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(rg_type.getCheckedRadioButtonId());
                if (radioButton != null) {
                    txt_type_validate.setVisibility(View.GONE);
                    txt_type_validate.setText("");
                    String radioBtn = radioButton.getText().toString().trim();
                    System.out.println(radioButton.getText().toString().trim());
                    if (radioBtn.equals("其他")) {
                        txt_other.setVisibility(View.VISIBLE);
                    } else {
                        txt_other.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Back, cancel and the hardware back key all leave with result code 100; the success flag
        // is true whenever a parcel object exists, either passed in or built by the first photo,
        // and false otherwise.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectReportParcel != null) {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    result.putExtras(bundle);
                    setResult(100, result);
                    finish();
                } else {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", false);
                    result.putExtras(bundle);
                    setResult(100, result);
                    finish();
                }
            }
        });
        // Same exit as the back arrow.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectReportParcel != null) {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    result.putExtras(bundle);
                    setResult(100, result);
                    finish();
                } else {
                    Intent result = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", false);
                    result.putExtras(bundle);
                    setResult(100, result);
                    finish();
                }
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters repeated taps, so one press sends the submit request
                // once.
                if (!ButtonUtils.isFastDoubleClick()) {
                    submitHandler();
                }
            }
        });
        // The adapter receives photoBeanList itself; the callbacks below change that list and call
        // notifyDataSetChanged, so the list must not be reassigned from here on.
        imageGridViewAdapter = new ImageGridViewAdapter(this, photoBeanList);
        gv_photo.setAdapter(imageGridViewAdapter);
        // Adding a photo first checks that the area in txt_area is above 0 and, when the project
        // has types, that a button is checked. Only then are the area, type id, other text and
        // remarks copied into fields and the camera opened under request 101, whose result is
        // handled in onActivityResult.
        imageGridViewAdapter.setOnItemAddListener(new ImageGridViewAdapter.onItemAddListener() {
            @Override
            public void onItemAdd(int position) {
                // txt_area holds the watcher total, so this parse yields the combined area, e.g.
                // 12.25 from the parts 12 and 25.
                double area = Double.parseDouble(txt_area.getText().toString().trim());
                if (area > 0) {
                    txt_area_validate.setVisibility(View.GONE);
                    txt_area_validate.setText("");
                } else {
                    txt_area_validate.setVisibility(View.VISIBLE);
                    txt_area_validate.setText("请先填写面积");
                }
                if (selectProject.getProjectType2().size() > 0) {
                    RadioButton radioButton = findViewById(rg_type.getCheckedRadioButtonId());
                    if (radioButton == null) {
                        txt_type_validate.setVisibility(View.VISIBLE);
                        txt_type_validate.setText("请先选择类型");
                    } else {
                        if (radioButton.getText().toString().trim().isEmpty()) {
                            txt_type_validate.setVisibility(View.VISIBLE);
                            txt_type_validate.setText("请先选择类型");
                        } else {
                            txt_type_validate.setVisibility(View.GONE);
                            txt_type_validate.setText("");
                        }
                    }
                    if (area > 0 && radioButton != null) {
                        reportParcelArea = area;
                        // The button's view id was set to the type's proType2Id in
                        // listProjectType, so it serves directly as the type id.
                        typeId = radioButton.getId();
                        other = txt_other.getText().toString().trim();
                        remarks = txt_remarks.getText().toString().trim();
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, CameraTestActivity.class);
                        startActivityForResult(intent, 101);
                    }
                } else {
                    if (area > 0) {
                        reportParcelArea = area;
                        // A project without types records no type, so typeId is cleared.
                        typeId = null;
                        other = txt_other.getText().toString().trim();
                        remarks = txt_remarks.getText().toString().trim();
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, CameraTestActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });
        // Viewing a photo runs the same area and type checks, then shares the chosen PhotoBean
        // through MyApplicaiton and opens the preview under request 501. The preview's result code
        // decides between delete and retake in onActivityResult.
        imageGridViewAdapter.setOnItemViewListener(new ImageGridViewAdapter.onItemViewListener() {
            @Override
            public void onItemView(int position) {
                double area = Double.parseDouble(txt_area.getText().toString().trim());
                System.out.println(String.valueOf(area));
                if (area > 0) {
                    txt_area_validate.setVisibility(View.GONE);
                    txt_area_validate.setText("");
                } else {
                    txt_area_validate.setVisibility(View.VISIBLE);
                    txt_area_validate.setText("请先填写面积");
                }
                if (selectProject.getProjectType2().size() > 0) {
                    RadioButton radioButton = findViewById(rg_type.getCheckedRadioButtonId());
                    if (radioButton == null) {
                        txt_type_validate.setVisibility(View.VISIBLE);
                        txt_type_validate.setText("请先选择类型");
                    } else {
                        if (radioButton.getText().toString().trim().isEmpty()) {
                            txt_type_validate.setVisibility(View.VISIBLE);
                            txt_type_validate.setText("请先选择类型");
                        } else {
                            txt_type_validate.setVisibility(View.GONE);
                            txt_type_validate.setText("");
                        }
                    }
                    if (area > 0 && radioButton != null) {
                        // currentPhoto is set to the chosen photo so that a retake under request
                        // 102 can write fresh readings onto it.
                        PhotoBean photoBean = photoBeanList.get(position);
                        myApplicaiton.setPhoto(photoBean);
                        currentPhoto = photoBean;
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, PhotoPreviewActivity.class);
                        startActivityForResult(intent, 501);
                    }
                } else {
                    if (area > 0) {
                        PhotoBean photoBean = photoBeanList.get(position);
                        myApplicaiton.setPhoto(photoBean);
                        currentPhoto = photoBean;
                        Intent intent = new Intent();
                        intent.setClass(RegisterActivity.this, PhotoPreviewActivity.class);
                        startActivityForResult(intent, 501);
                    }
                }
            }
        });
        // The PhotoBean is taken from the position before the dialog opens, so the confirm button
        // deletes the photo that was tapped. With more than one photo only that photo is deleted;
        // the last photo takes the parcel with it, so a separate warning is shown and
        // deleteLastPhotoFeature also resets the form.
        imageGridViewAdapter.setOnItemDeleteListener(new ImageGridViewAdapter.onItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                PhotoBean photoBean = photoBeanList.get(position);
                if (photoBeanList.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除该照片，删除后无法恢复");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deletePhotoFeature(photoBean);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("已是最后一张照片，删除后同时删除地块。");
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteLastPhotoFeature(photoBean);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Intercepts the back key before normal dispatch and leaves with the same result as the back
     * arrow. Only the key code is checked, so the first back event already finishes the screen,
     * and returning true keeps the default back handling from running.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (selectReportParcel != null) {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                result.putExtras(bundle);
                setResult(100, result);
                finish();
            } else {
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                result.putExtras(bundle);
                setResult(100, result);
                finish();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Binds every view field from the layout; called from onCreate right after setContentView.
     */
    private void initView() {
        txt_village = findViewById(R.id.txt_village);
        txt_area = findViewById(R.id.txt_area);
        txt_area1 = findViewById(R.id.txt_area1);
        txt_area2 = findViewById(R.id.txt_area2);
        txt_remarks = findViewById(R.id.txt_remarks);
        rg_type = findViewById(R.id.rg_type);
        txt_area_validate = findViewById(R.id.txt_area_validate);
        txt_type_validate = findViewById(R.id.txt_type_validate);
        txt_photo_validate = findViewById(R.id.txt_photo_validate);
        txt_other = findViewById(R.id.txt_other);
        btn_back = findViewById(R.id.btn_back);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_submit = findViewById(R.id.btn_submit);
        gv_photo = findViewById(R.id.gv_photo);
        txt_type_label = findViewById(R.id.txt_type_label);
        ll_type_container = findViewById(R.id.ll_type_container);
        btn_help = findViewById(R.id.btn_help);
    }

    /**
     * Rebuilds the radio group from the project's types: earlier buttons are removed, each type
     * gets a tinted button whose view id is its proType2Id, and when a parcel is being edited the
     * button whose id equals typeId is checked. The ids are compared with equals, so a null typeId
     * checks no button. This runs in onCreate before the checked-change listener is attached, so a
     * pre-checked button does not run that listener and the other-text field keeps its layout
     * visibility.
     */
    private void listProjectType() {
        proType2List = selectProject.getProjectType2();
        if (proType2List != null && proType2List.size() > 0) {
            rg_type.removeAllViews();
            if (selectReportParcel != null) {
                for (int i = 0; i < proType2List.size(); i++) {
                    if (proType2List.get(i).getProType2Id().equals(typeId)) {
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setId(proType2List.get(i).getProType2Id());
                        radioButton.setChecked(true);
                        radioButton.setText(proType2List.get(i).getProType2Name());
                        // The same colour state list tints both the circle and the label, so both
                        // follow the checked state.
                        radioButton.setButtonTintList(this.getResources().getColorStateList(R.drawable.radio_text_selector));
                        radioButton.setTextColor(this.getResources().getColorStateList(R.drawable.radio_text_selector));
                        rg_type.addView(radioButton);
                    } else {
                        RadioButton radioButton = new RadioButton(this);
                        radioButton.setId(proType2List.get(i).getProType2Id());
                        radioButton.setText(proType2List.get(i).getProType2Name());
                        radioButton.setButtonTintList(this.getResources().getColorStateList(R.drawable.radio_text_selector));
                        radioButton.setTextColor(this.getResources().getColorStateList(R.drawable.radio_text_selector));
                        rg_type.addView(radioButton);
                    }
                }
            } else {
                for (int i = 0; i < proType2List.size(); i++) {
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setId(proType2List.get(i).getProType2Id());
                    radioButton.setText(proType2List.get(i).getProType2Name());
                    radioButton.setButtonTintList(this.getResources().getColorStateList(R.drawable.radio_text_selector));
                    radioButton.setTextColor(this.getResources().getColorStateList(R.drawable.radio_text_selector));
                    rg_type.addView(radioButton);
                }
            }
            // Reached only with a non-empty list, so the type container ends up visible.
            if (proType2List != null && proType2List.size() > 0) {
                boolean hasTypes = false;
                if (proType2List.size() > 0) {
                    hasTypes = true;
                } else {
                    hasTypes = false;
                }
                if (hasTypes == true) {
                    ll_type_container.setVisibility(View.VISIBLE);
                } else {
                    ll_type_container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Checks in order: area above 0, then a checked type with a label when the project has types,
     * then at least one photo; the first failure shows its message and stops. When all pass, the
     * current form values are written onto selectReportParcel and sent through submitReportParcel.
     */
    private void submitHandler() {
        // The area is parsed from txt_area, which the watchers keep as the combined total.
        double area = Double.parseDouble(txt_area.getText().toString().trim());
        if (area > 0) {
            txt_area_validate.setVisibility(View.GONE);
            txt_area_validate.setText("");
            if (selectProject.getProjectType2().size() > 0) {
                RadioButton radioButton = findViewById(rg_type.getCheckedRadioButtonId());
                if (radioButton == null) {
                    txt_type_validate.setVisibility(View.VISIBLE);
                    txt_type_validate.setText("请先选择类型");
                    return;
                }
                if (radioButton.getText().toString().trim().isEmpty()) {
                    txt_type_validate.setVisibility(View.VISIBLE);
                    txt_type_validate.setText("请先选择类型");
                    return;
                } else {
                    txt_type_validate.setVisibility(View.GONE);
                    txt_type_validate.setText("");
                }
            }
            // Photos only enter the list through a passed-in parcel or through a camera result
            // that builds the parcel when it is missing, so with photos present selectReportParcel
            // is set for the writes below.
            if (photoBeanList.size() == 0) {
                txt_photo_validate.setVisibility(View.VISIBLE);
                txt_photo_validate.setText("请先拍照");
                return;
            } else {
                txt_photo_validate.setVisibility(View.GONE);
                txt_photo_validate.setText("");
            }
            // The type branch checks the area, the checked button and the photos again, then
            // copies area, type id and remarks onto the parcel together with the Fb record's id
            // and the project id.
            if (selectProject.getProjectType2().size() > 0) {
                RadioButton radioButton = findViewById(rg_type.getCheckedRadioButtonId());
                if (area > 0 && radioButton != null && photoBeanList.size() > 0) {
                    reportParcelArea = area;
                    typeId = radioButton.getId();
                    other = txt_other.getText().toString().trim();
                    remarks = txt_remarks.getText().toString().trim();
                    selectReportParcel.setReportParcelArea(reportParcelArea);
                    selectReportParcel.setProType2Id(typeId);
                    selectReportParcel.setRemarks(remarks);
                    selectReportParcel.setTableFbId(selectFb.getTableFbId());
                    selectReportParcel.setProjectId(selectProject.getProjectId());
                    submitReportParcel(selectReportParcel);
                }
            } else {
                // A project without types needs only the area and the photos.
                reportParcelArea = area;
                remarks = txt_remarks.getText().toString().trim();
                selectReportParcel.setReportParcelArea(reportParcelArea);
                selectReportParcel.setRemarks(remarks);
                selectReportParcel.setTableFbId(selectFb.getTableFbId());
                selectReportParcel.setProjectId(selectProject.getProjectId());
                submitReportParcel(selectReportParcel);
            }
        } else {
            txt_area_validate.setVisibility(View.VISIBLE);
            txt_area_validate.setText("请先填写面积");
        }
    }

    /**
     * Wraps the parcel under the key reportParcelBean and posts it as JSON through OkHttpsUtils.
     * The callbacks run on an OkHttp worker thread, so the failure toast is posted to the main
     * looper. Only a parsed reply with success true ends the screen, with result 100 and success
     * true; a false flag, a reply that does not parse or one without the key leaves the screen
     * open without a message.
     */
    private void submitReportParcel(ReportParcelBean reportParcelBean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reportParcelBean", reportParcelBean);
        String json = JSONObject.toJSONString(jsonObject);
        System.out.println(json);
        OkHttpsUtils.post("https://service.example/app_server_v3/reportParcel/submitReportParcel", json).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String result = body.string();
                    System.out.println(result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (jsonObject == null) {
                        return;
                    }
                    // A reply without the success key is ignored, the same as a failure.
                    if (jsonObject.containsKey("success") == false) {
                        return;
                    }
                    boolean success = jsonObject.getBoolean("success");
                    if (success == true) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        intent.putExtras(bundle);
                        setResult(100, intent);
                        finish();
                    }
                } else {
                    // The unsuccessful response is closed to release its connection; the
                    // successful path consumes it with body().string(), which closes the body
                    // itself.
                    response.close();
                }
            }
        });
    }

    /**
     * Handles three requests: 101 for a new photo from the camera, 501 for the preview's verdict
     * on an existing photo, and 102 for a retaken photo. Each is acted on only when data is
     * non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (data != null) {
                    // The image path and the location, compass, altitude, satellite, accuracy,
                    // orientation and roll readings are read from MyApplicaiton and copied into a
                    // new PhotoBean.
                    String path = myApplicaiton.getPath();
                    currentPhoto = new PhotoBean();
                    currentPhoto.setCompass(myApplicaiton.getCompass());
                    // Latitude, longitude and altitude are narrowed to float for PhotoBean's
                    // setters.
                    currentPhoto.setLat((float) myApplicaiton.getLat());
                    currentPhoto.setLng((float) myApplicaiton.getLng());
                    currentPhoto.setAddress(myApplicaiton.getAddress());
                    currentPhoto.setTime(myApplicaiton.getLastLocationTime());
                    currentPhoto.setAlt((float) myApplicaiton.getAlt());
                    currentPhoto.setStatellites(myApplicaiton.getUsedGpsSatelliteCount());
                    currentPhoto.setLocationAccuracy(myApplicaiton.getLocationAccuracy());
                    currentPhoto.setScreenOrientation(myApplicaiton.getScreenOrientation());
                    currentPhoto.setRoll(myApplicaiton.getRoll());
                    currentPhoto.setCompassAccuracy(myApplicaiton.getCompassAccuracy());
                    // No parcel yet: a local one is built from the values copied in onItemAdd, the
                    // photo appears in the grid at once, and firstUploadPhoto creates the parcel
                    // on the server. The local parcel's tableReportParcelId is whatever a new
                    // ReportParcelBean holds until the upload's reply replaces it.
                    if (selectReportParcel == null) {
                        selectReportParcel = new ReportParcelBean();
                        selectReportParcel.setTableFbId(selectFb.getTableFbId());
                        selectReportParcel.setReportParcelArea(reportParcelArea);
                        selectReportParcel.setRemarks(remarks);
                        selectReportParcel.setProjectId(selectProject.getProjectId());
                        selectReportParcel.setProType2Id(typeId);
                        currentPhoto.setTableReportParcelId(selectReportParcel.getTableReportParcelId());
                        currentPhoto.setProjectId(selectProject.getProjectId());
                        photoBeanList.add(currentPhoto);
                        imageGridViewAdapter.notifyDataSetChanged();
                        firstUploadPhoto(path, selectReportParcel, currentPhoto);
                    } else {
                        photoBeanList.add(currentPhoto);
                        imageGridViewAdapter.notifyDataSetChanged();
                        currentPhoto.setProjectId(selectProject.getProjectId());
                        currentPhoto.setTableReportParcelId(selectReportParcel.getTableReportParcelId());
                        secondUploadPhoto(path, currentPhoto);
                    }
                }
                break;
            case 501:
                if (data != null) {
                    PhotoBean photoBean = myApplicaiton.getPhoto();
                    // 502 asks to delete the previewed photo; the last remaining photo gets the
                    // same confirmation as in the grid, because deleting it also deletes the
                    // parcel. 503 asks for a retake and opens the camera again under request 102.
                    if (resultCode == 502) {
                        if (photoBean != null) {
                            if (photoBeanList.size() > 1) {
                                deletePhotoFeature(photoBean);
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                                builder.setTitle("提示");
                                builder.setMessage("已是最后一张照片，删除后同时删除地块。");
                                builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteLastPhotoFeature(photoBean);
                                    }
                                });
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }
                    } else if (resultCode == 503) {
                        if (photoBean != null) {
                            Intent intent = new Intent();
                            intent.setClass(RegisterActivity.this, CameraTestActivity.class);
                            startActivityForResult(intent, 102);
                        }
                    }
                }
                break;
            case 102:
                if (data != null) {
                    String path = myApplicaiton.getPath();
                    // currentPhoto was set to the previewed photo in onItemView; the fresh
                    // readings are written onto it.
                    currentPhoto.setCompass(myApplicaiton.getCompass());
                    currentPhoto.setLat((float) myApplicaiton.getLat());
                    currentPhoto.setLng((float) myApplicaiton.getLng());
                    currentPhoto.setAddress(myApplicaiton.getAddress());
                    currentPhoto.setTime(myApplicaiton.getLastLocationTime());
                    currentPhoto.setAlt((float) myApplicaiton.getAlt());
                    currentPhoto.setStatellites(myApplicaiton.getUsedGpsSatelliteCount());
                    currentPhoto.setLocationAccuracy(myApplicaiton.getLocationAccuracy());
                    currentPhoto.setScreenOrientation(myApplicaiton.getScreenOrientation());
                    currentPhoto.setRoll(myApplicaiton.getRoll());
                    currentPhoto.setCompassAccuracy(myApplicaiton.getCompassAccuracy());
                    // The retaken photo is put at the previewed photo's index and the entry equal
                    // to the shared photo is then removed, so the grid keeps the photo in its slot
                    // until the reply to reUploadPhoto arrives.
                    int index = photoBeanList.indexOf(myApplicaiton.getPhoto());
                    photoBeanList.add(index, currentPhoto);
                    photoBeanList.remove(myApplicaiton.getPhoto());
                    imageGridViewAdapter.notifyDataSetChanged();
                    //上传图片
                    reUploadPhoto(path, myApplicaiton.getPhoto(), currentPhoto);
                    break;
                }
        }
        // Every result clears the validation texts; the area and photo messages are also hidden.
        txt_area_validate.setText("");
        txt_area_validate.setVisibility(View.GONE);
        txt_type_validate.setText("");
        txt_type_validate.setText("");
        txt_photo_validate.setText("");
        txt_photo_validate.setVisibility(View.GONE);
    }

    //表格id不存在，第一次上传
    private void firstUploadPhoto(String path, ReportParcelBean reportParcelBean, PhotoBean photoBean) {
        try {
            String url = "https://service.example/app_server_v3/reportParcel/firstUploadPhoto";
            System.out.println("上传url:" + url);
            // Sends the image with the parcel's area, project id, Fb id, remarks and type id plus
            // the photo's location and sensor readings, but no parcel id, so the server creates
            // the parcel. String.valueOf turns a null field into the text null, e.g. proType2Id
            // for a project without types.
            File file = new File(path);
            OkHttpClient okHttpClient = new OkHttpClient();
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .addFormDataPart("reportParcelArea", String.valueOf(reportParcelBean.getReportParcelArea()))
                    .addFormDataPart("projectId", String.valueOf(selectProject.getProjectId()))
                    .addFormDataPart("tableFbId", String.valueOf(selectFb.getTableFbId()))
                    .addFormDataPart("remarks", String.valueOf(reportParcelBean.getRemarks()))
                    .addFormDataPart("proType2Id", String.valueOf(selectReportParcel.getProType2Id()))
                    .addFormDataPart("lat", String.valueOf(photoBean.getLat()))
                    .addFormDataPart("lng", String.valueOf(photoBean.getLng()))
                    .addFormDataPart("compass", String.valueOf(photoBean.getCompass()))
                    .addFormDataPart("address", String.valueOf(photoBean.getAddress()))
                    .addFormDataPart("statellites", String.valueOf(photoBean.getStatellites()))
                    .addFormDataPart("alt", String.valueOf(photoBean.getAlt()))
                    .addFormDataPart("locationAccuracy", String.valueOf(photoBean.getLocationAccuracy()))
                    .addFormDataPart("screenOrientation", String.valueOf(photoBean.getScreenOrientation()))
                    .addFormDataPart("roll", String.valueOf(photoBean.getRoll()))
                    .addFormDataPart("compassAccuracy", String.valueOf(photoBean.getCompassAccuracy()))
                    .addFormDataPart("brand", String.valueOf(photoBean.getBrand()))
                    .addFormDataPart("version", String.valueOf(photoBean.getVersion()))
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();
            // enqueue runs the call on OkHttp's dispatcher, so the surrounding try only covers
            // building the request; network errors arrive in onFailure.
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterActivity.this, "上传照片失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A successful reply's data is a PhotoBean that carries the new
                    // tableReportParcelId. On the main thread it is stored on selectReportParcel,
                    // which switches later photos to secondUploadPhoto, and the server copy is
                    // appended while the local placeholder is removed. A non-2xx reply or a false
                    // flag leaves the placeholder in the grid.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String result = body.string();
                        System.out.println("上传照片：" + result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        if (jsonObject.containsKey("success") == false) {
                            return;
                        }
                        boolean success = jsonObject.getBoolean("success");
                        if (success == true) {
                            if (jsonObject.containsKey("data") == false) {
                                return;
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            PhotoBean resultPhotoFeature = JSONObject.parseObject(data.toJSONString(), PhotoBean.class);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    selectReportParcel.setTableReportParcelId(resultPhotoFeature.getTableReportParcelId());
                                    photoBeanList.add(resultPhotoFeature);
                                    photoBeanList.remove(photoBean);
                                    currentPhoto = null;
                                    imageGridViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //地块已存在，继续上传照片
    private void secondUploadPhoto(String path, PhotoBean photoBean) {
            // Same form as the first upload plus tableReportParcelId, so the photo joins the
            // existing parcel. The parcel fields come from the stored selectReportParcel, not from
            // the current form.
            File file = new File(path);
            OkHttpClient okHttpClient = new OkHttpClient();
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .addFormDataPart("reportParcelArea", String.valueOf(selectReportParcel.getReportParcelArea()))
                    .addFormDataPart("projectId", String.valueOf(selectProject.getProjectId()))
                    .addFormDataPart("tableReportParcelId", String.valueOf(selectReportParcel.getTableReportParcelId()))
                    .addFormDataPart("tableFbId", String.valueOf(selectReportParcel.getTableFbId()))
                    .addFormDataPart("remarks", String.valueOf(selectReportParcel.getRemarks()))
                    .addFormDataPart("proType2Id", String.valueOf(selectReportParcel.getProType2Id()))
                    .addFormDataPart("lat", String.valueOf(photoBean.getLat()))
                    .addFormDataPart("lng", String.valueOf(photoBean.getLng()))
                    .addFormDataPart("compass", String.valueOf(photoBean.getCompass()))
                    .addFormDataPart("address", String.valueOf(photoBean.getAddress()))
                    .addFormDataPart("statellites", String.valueOf(photoBean.getStatellites()))
                    .addFormDataPart("alt", String.valueOf(photoBean.getAlt()))
                    .addFormDataPart("locationAccuracy", String.valueOf(photoBean.getLocationAccuracy()))
                    .addFormDataPart("screenOrientation", String.valueOf(photoBean.getScreenOrientation()))
                    .addFormDataPart("roll", String.valueOf(photoBean.getRoll()))
                    .addFormDataPart("compassAccuracy", String.valueOf(photoBean.getCompassAccuracy()))
                    .addFormDataPart("brand", String.valueOf(photoBean.getBrand()))
                    .addFormDataPart("version", String.valueOf(photoBean.getVersion()))
                    .build();
            Request request = new Request.Builder()
                    .url("https://service.example/app_server_v3/reportParcel/secondUploadPhoto")
                    .post(requestBody)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterActivity.this, "上传照片失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // As in firstUploadPhoto, a successful reply swaps the placeholder for the
                // server's PhotoBean on the main thread; the parcel id is left as it is.
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String result = body.string();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = JSON.parseObject(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (jsonObject == null) {
                            return;
                        }
                        if (jsonObject.containsKey("success") == false) {
                            return;
                        }
                        boolean success = jsonObject.getBoolean("success");
                        if (success == true) {
                            if (jsonObject.containsKey("data") == false) {
                                return;
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data == null) {
                                return;
                            }
                            PhotoBean resultPhotoFeature = JSONObject.parseObject(data.toJSONString(), PhotoBean.class);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    photoBeanList.add(resultPhotoFeature);
                                    photoBeanList.remove(photoBean);
                                    currentPhoto = null;
                                    imageGridViewAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            });
    }

    //删除照片
    private void deletePhotoFeature(PhotoBean photoFeatureBean) {
        // Asks the server to delete one photo, identified by project, photo id and parcel id. The
        // photo leaves the grid only after a reply with success true; on a network failure or any
        // other reply it stays and no message is shown.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId", selectProject.getProjectId());
        jsonObject.put("photoId", photoFeatureBean.getPhotoId());
        jsonObject.put("tableReportParcelId", selectReportParcel.getTableReportParcelId());
        String json = JSONObject.toJSONString(jsonObject);
        System.out.println("参数：" + json);
        OkHttpsUtils.post("https://service.example/app_server_v3/reportParcel/deletePhotoFeatureEx", json).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String result = body.string();
                    System.out.println("返回的值：" + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (jsonObject == null) {
                        return;
                    }
                    if (jsonObject.containsKey("success") == false) {
                        return;
                    }
                    boolean success = jsonObject.getBoolean("success");
                    if (success == true) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                photoBeanList.remove(photoFeatureBean);
                                currentPhoto = null;
                                imageGridViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Same request to a separate endpoint that removes the last photo together with its parcel. On
     * success the form is reset to a new entry, and selectReportParcel becomes null, so the next
     * photo creates a new parcel through firstUploadPhoto.
     */
    private void deleteLastPhotoFeature(PhotoBean photoFeatureBean) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("projectId", selectProject.getProjectId());
        jsonObject.put("photoId", photoFeatureBean.getPhotoId());
        jsonObject.put("tableReportParcelId", selectReportParcel.getTableReportParcelId());
        String json = JSONObject.toJSONString(jsonObject);
        System.out.println("参数：" + json);
        OkHttpsUtils.post("https://service.example/app_server_v3/reportParcel/deleteLastPhotoFeatureEx", json).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String result = body.string();
                    System.out.println("返回的值：" + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    if (jsonObject == null) {
                        return;
                    }
                    if (jsonObject.containsKey("success") == false) {
                        return;
                    }
                    boolean success = jsonObject.getBoolean("success");
                    if (success == true) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                photoBeanList.remove(photoFeatureBean);
                                currentPhoto = null;
                                selectReportParcel = null;
                                // Clearing the area fields runs their watchers, so integerArea and
                                // decimalArea return to 0 and txt_area shows 0.0; clearCheck runs
                                // the radio listener, which finds no checked button and does
                                // nothing.
                                txt_area1.setText("");
                                txt_area2.setText("");
                                txt_remarks.setText("");
                                rg_type.clearCheck();
                                reportParcelArea = 0;
                                typeId = null;
                                remarks = null;
                                other = null;
                                imageGridViewAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    //重传图片和位置信息
    private void reUploadPhoto(String path, PhotoBean oldPhoto, PhotoBean newPhoto) {
        // Sends the retaken image with the stored parcel fields, the new photo's readings and the
        // old photo's photoId, so the server can replace that photo under the same parcel.
        File file = new File(path);
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .addFormDataPart("reportParcelArea", String.valueOf(selectReportParcel.getReportParcelArea()))
                .addFormDataPart("projectId", selectProject.getProjectId())
                .addFormDataPart("tableReportParcelId", String.valueOf(selectReportParcel.getTableReportParcelId()))
                .addFormDataPart("tableFbId", String.valueOf(selectReportParcel.getTableFbId()))
                .addFormDataPart("remarks", selectReportParcel.getRemarks())
                .addFormDataPart("proType2Id", String.valueOf(selectReportParcel.getProType2Id()))
                .addFormDataPart("lat", String.valueOf(newPhoto.getLat()))
                .addFormDataPart("lng", String.valueOf(newPhoto.getLng()))
                .addFormDataPart("compass", String.valueOf(newPhoto.getCompass()))
                .addFormDataPart("address", newPhoto.getAddress())
                .addFormDataPart("statellites", String.valueOf(newPhoto.getStatellites()))
                .addFormDataPart("alt", String.valueOf(newPhoto.getAlt()))
                .addFormDataPart("locationAccuracy", String.valueOf(newPhoto.getLocationAccuracy()))
                .addFormDataPart("screenOrientation", String.valueOf(newPhoto.getScreenOrientation()))
                .addFormDataPart("roll", String.valueOf(newPhoto.getRoll()))
                .addFormDataPart("compassAccuracy", String.valueOf(newPhoto.getCompassAccuracy()))
                .addFormDataPart("brand", String.valueOf(newPhoto.getBrand()))
                .addFormDataPart("version", String.valueOf(newPhoto.getVersion()))
                .addFormDataPart("photoId", String.valueOf(oldPhoto.getPhotoId()))
                .build();
        Request request = new Request.Builder()
                .url("https://service.example/app_server_v3/reportParcel/reUploadPhoto")
                .post(requestBody)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String result = body.string();
                System.out.println(result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = JSON.parseObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (jsonObject == null) {
                    return;
                }
                if (jsonObject.containsKey("success") == false) {
                    return;
                }
                boolean success = jsonObject.getBoolean("success");
                if (success == true) {
                    if (jsonObject.containsKey("data") == false) {
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    PhotoBean resultPhotoFeature = JSONObject.parseObject(data.toJSONString(), PhotoBean.class);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        // The retaken photo is dropped and the server's copy is appended, so it
                        // moves to the end of the grid rather than keeping its slot.
                        @Override
                        public void run() {
                            photoBeanList.remove(newPhoto);
                            photoBeanList.add(resultPhotoFeature);
                            currentPhoto = null;
                            // The shared preview photo is cleared once its replacement is in the
                            // list, as onDestroy also does.
                            myApplicaiton.setPhoto(null);
                            imageGridViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * On a touch down, when KeyBoardUtils.isShouldHideInput accepts the focused view and the touch
     * and hideInputMethod then returns true, the event is consumed, so that tap does not also
     * reach the view under it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (KeyBoardUtils.isShouldHideInput(view, ev) && KeyBoardUtils.hideInputMethod(this, view)) {
                txt_area.clearFocus();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        // Clears the parcel and photo held in MyApplicaiton, so the next register screen starts as
        // a new entry unless its caller sets a parcel again.
        rg_type.removeAllViews();
        myApplicaiton.setReportParcel(null);
        myApplicaiton.setPhoto(null);
        super.onDestroy();
    }
}
