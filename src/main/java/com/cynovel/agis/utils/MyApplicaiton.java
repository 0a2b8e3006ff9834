/*
 * An Application subclass that holds app-wide state: the signed-in user and credentials, the
 * current project, farmer, map feature, photo and report parcel, and the latest location and
 * sensor readings. Access goes through plain getters and setters with no validation, so a read
 * returns whatever was last set. onCreate initialises the EasyPermission helper before any
 * activity is created.
 */
package com.cynovel.agis.utils;

import android.app.Application;

import com.cynovel.agis.bean.FarmerBean;
import com.cynovel.agis.bean.FbBean;
import com.cynovel.agis.bean.PhotoBean;
import com.cynovel.agis.bean.ProjectBean;
import com.cynovel.agis.bean.ReportParcelBean;
import com.cynovel.agis.bean.UserBean;
import com.mapbox.geojson.Feature;
import com.zyq.easypermission.EasyPermissionHelper;

public class MyApplicaiton extends Application {
    /**
     * The session objects start null and change only through their setters.
     */
    private UserBean user;
    private ProjectBean project;
    private FarmerBean farmer;
    private Feature feature;
    private PhotoBean photo;


    //gps是否开启
    private boolean isGPSEnable = false;
    //传感器相关字段
    private float screenOrientation = 0.0f;

    /**
     * Location values start at 0.0, and nothing here tells an unset position from one actually
     * stored as zero.
     */
    private double lat = 0.0;
    private double lng = 0.0;
    private double alt = 0.0;
    /**
     * Strings start empty, except path, which stays null until setPath.
     */
    private  String address = "";
    private float locationAccuracy = 0.0f;
    /**
     * compass, roll and compassAccuracy default to 0 and keep whatever value a caller last stored.
     */
    private float compass = 0.0f;
    private String lastLocationTime = "";
    /**
     * Two separate satellite counters with no rule linking them; the accessors keep the field name
     * as it is: getGetGpsSatelliteCount and setGetGpsSatelliteCount.
     */
    private int getGpsSatelliteCount = 0;
    private int usedGpsSatelliteCount = 0;
    private float roll = 0.0f;
    private float compassAccuracy = 0.0f;
    private String path;

    private String name = "";
    /**
     * Kept in memory as given, defaults to empty, and getPassword returns it unchanged.
     */
    private String password = "";
    private FbBean fbBean = null;
    private ReportParcelBean reportParcel;

    /**
     * Runs once when the process starts, before any activity exists, so screens asking for
     * permissions find the helper already initialised.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化辅助申请权限类
        EasyPermissionHelper.getInstance().init(this);
    }

    /**
     * Getter paired with setUser; getUser is Context's own. Returns null until setUser has been
     * called.
     */
    public UserBean getUserBean() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public ProjectBean getProject() {
        return project;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }

    public FarmerBean getFarmer() {
        return farmer;
    }

    public void setFarmer(FarmerBean farmer) {
        this.farmer = farmer;
    }

    public Feature getFeature() {
        return feature;
    }

    public void setFeature(Feature feature) {
        this.feature = feature;
    }

    /**
     * Reports only what was last passed to setGPSEnable, not the live system setting, and is false
     * until then.
     */
    public boolean isGPSEnable() {
        return isGPSEnable;
    }

    public void setGPSEnable(boolean GPSEnable) {
        isGPSEnable = GPSEnable;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public float getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * Stored as given, with no range check or unit conversion.
     */
    public void setScreenOrientation(float screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public float getCompass() {
        return compass;
    }

    public void setCompass(float compass) {
        this.compass = compass;
    }

    public String getLastLocationTime() {
        return lastLocationTime;
    }

    public void setLastLocationTime(String lastLocationTime) {
        this.lastLocationTime = lastLocationTime;
    }

    public int getGetGpsSatelliteCount() {
        return getGpsSatelliteCount;
    }

    public void setGetGpsSatelliteCount(int getGpsSatelliteCount) {
        this.getGpsSatelliteCount = getGpsSatelliteCount;
    }

    public int getUsedGpsSatelliteCount() {
        return usedGpsSatelliteCount;
    }

    public void setUsedGpsSatelliteCount(int usedGpsSatelliteCount) {
        this.usedGpsSatelliteCount = usedGpsSatelliteCount;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float getCompassAccuracy() {
        return compassAccuracy;
    }

    public void setCompassAccuracy(float compassAccuracy) {
        this.compassAccuracy = compassAccuracy;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public FbBean getFbBean() {
        return fbBean;
    }

    /**
     * Accepts null, which restores the default value.
     */
    public void setFbBean(FbBean fbBean) {
        this.fbBean = fbBean;
    }

    public ReportParcelBean getReportParcel() {
        return reportParcel;
    }

    public void setReportParcel(ReportParcelBean reportParcel) {
        this.reportParcel = reportParcel;
    }

    public PhotoBean getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoBean photo) {
        this.photo = photo;
    }
}
