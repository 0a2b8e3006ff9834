/*
 * Serializable record of one registered parcel. It holds the filing it belongs to, its project,
 * town and village, its area, one crop-type id, remarks and its photos. The photos point back to
 * this parcel through their own tableReportParcelId. Values pass through the accessors unchanged.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登记的地块及其照片
 */
public class ReportParcelBean implements Serializable {

    //地块id
    private Integer tableReportParcelId;

    //所属填报id
    private Integer tableFbId;

    //项目id
    private String projectId;

    //乡镇
    private String town;

    //村
    private String village;

    //地块面积
    private Double reportParcelArea;

    //作物类型id
    private Integer proType2Id;

    //备注
    private String remarks;

    //照片
    private List<PhotoBean> photos;

    public Integer getTableReportParcelId() {
        return tableReportParcelId;
    }

    public void setTableReportParcelId(Integer tableReportParcelId) {
        this.tableReportParcelId = tableReportParcelId;
    }

    /**
     * This is the id of the filing that owns the parcel. Several parcels can share one value here.
     */
    public Integer getTableFbId() {
        return tableFbId;
    }

    public void setTableFbId(Integer tableFbId) {
        this.tableFbId = tableFbId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    /**
     * The area is a boxed Double, so an unset area reads as null rather than 0. Code that unboxes
     * it must handle that case.
     */
    public Double getReportParcelArea() {
        return reportParcelArea;
    }

    public void setReportParcelArea(Double reportParcelArea) {
        this.reportParcelArea = reportParcelArea;
    }

    /**
     * Holds a single crop-type id, which is the same key that ReportParcelStatisticsBean groups
     * its area totals by.
     */
    public Integer getProType2Id() {
        return proType2Id;
    }

    public void setProType2Id(Integer proType2Id) {
        this.proType2Id = proType2Id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns the live list or null. Photos added through it become part of this bean.
     */
    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
    }
}
