/*
 * Serializable record of one photo: the parcel and project it belongs to, its server path, and the
 * position, heading, tilt and device readings taken with it. Each setter stores its value
 * unchanged and each getter returns it as stored. Primitive fields read as 0 until set, while ids
 * and text fields stay null.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

/**
 * 照片及拍摄时的位置、方向与传感器信息
 */
public class PhotoBean implements Serializable {

    //照片id
    private Integer photoId;

    //所属地块id
    private Integer tableReportParcelId;

    //项目id
    private String projectId;

    //服务器上的照片路径
    private String path;

    //纬度
    private float lat;

    //经度
    private float lng;

    //海拔
    private float alt;

    //方位角
    private float compass;

    //地址
    private String address;

    //定位时间
    private String time;

    //使用的卫星数
    private int statellites;

    //定位精度
    private float locationAccuracy;

    //屏幕方向
    private float screenOrientation;

    //横滚角
    private float roll;

    //罗盘精度
    private float compassAccuracy;

    //手机品牌
    private String brand;

    //系统版本
    private String version;

    public Integer getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Integer photoId) {
        this.photoId = photoId;
    }

    /**
     * Holds the same id as ReportParcelBean's tableReportParcelId, which is how a photo is tied to
     * its parcel. It is boxed, so it stays null until set.
     */
    public Integer getTableReportParcelId() {
        return tableReportParcelId;
    }

    public void setTableReportParcelId(Integer tableReportParcelId) {
        this.tableReportParcelId = tableReportParcelId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Latitude is stored as a float, which keeps about 7 significant digits. A double such as
     * 30.1234567 passed in after a cast is held only to roughly five decimal places.
     */
    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public float getAlt() {
        return alt;
    }

    public void setAlt(float alt) {
        this.alt = alt;
    }

    /**
     * Stored as the raw float that was set. Its unit and range are not checked or normalised here.
     */
    public float getCompass() {
        return compass;
    }

    public void setCompass(float compass) {
        this.compass = compass;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The time is kept as text and is never parsed, so any format the caller supplies is stored as
     * is.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The spelling of this accessor must match the field name wherever the bean is mapped by
     * property name.
     */
    public int getStatellites() {
        return statellites;
    }

    public void setStatellites(int statellites) {
        this.statellites = statellites;
    }

    /**
     * The accuracy is a plain float with no unit conversion. It is the same type that
     * Location.getAccuracy returns.
     */
    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public void setLocationAccuracy(float locationAccuracy) {
        this.locationAccuracy = locationAccuracy;
    }

    public float getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(float screenOrientation) {
        this.screenOrientation = screenOrientation;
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

    /**
     * Brand and version describe the phone that took the photo and are stored only as free text.
     */
    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
