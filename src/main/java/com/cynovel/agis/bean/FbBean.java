/*
 * Holds one reported-area record for a household. It stores its region, its several area figures,
 * its photo count, its state, a signature image, and its per-type FcBean entries. The class is a
 * plain Serializable data holder: each getter returns its field as stored and each setter replaces
 * it, with no checks or copying. Any nested objects must also be serializable for Java
 * serialization of a bean to succeed.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     填报面积表
 * </p>
 *
 */

public class FbBean implements Serializable {

    // 登录成功的后台用户id
    private Integer tableFarmerId;

    // 数据库主键
    private Integer tableFbId;

    //行政区域代码(区镇村)
    private String regionId;

    //填报面积
    private Double reportArea;

    //承包面积
    private Double contractArea;

    //核实面积
    private Double checkArea;

    //创建人
    private Integer creatorId;

    //修改人
    private Integer reviserId;

    //创建时间
    private String createTime;

    //修改时间
    private String modifyTime;

    //工程id
    private String projectId;

    //测绘-填报-核实阶段面积
    private Double mappingArea;

    //行政区域代码(区镇村)
    private String townId;

    //行政区域信息
    private String town;

    //村行政区域代码
    private String villageId;

    //村行政区域信息
    private String village;

    //电子签字（图片）
    private byte[] signfile;

    //地块合格相关
    private List<Map<String, Object>> qualifieds;


    // 法人实体类
    private FarmerBean farmerBean;

    // 家户中的所有类型实体类集合
    private List<FcBean> fcBeans;

    // 家户内的名称
    private String name;

    //图片数量
    private Integer countPhotos;

    // 保存状态
    private Integer recordStateId;


    public Integer getTableFbId() {
        return tableFbId;
    }

    public void setTableFbId(Integer tableFbId) {
        this.tableFbId = tableFbId;
    }

    public Integer getTableFarmerId() {
        return tableFarmerId;
    }

    public void setTableFarmerId(Integer tableFarmerId) {
        this.tableFarmerId = tableFarmerId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    /**
     * May be null. The adapters concatenate it into text, which would then read "null".
     */
    public Double getReportArea() {
        return reportArea;
    }

    public void setReportArea(Double reportArea) {
        this.reportArea = reportArea;
    }

    public Double getContractArea() {
        return contractArea;
    }

    public void setContractArea(Double contractArea) {
        this.contractArea = contractArea;
    }

    public Double getCheckArea() {
        return checkArea;
    }

    public void setCheckArea(Double checkArea) {
        this.checkArea = checkArea;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
    }

    public Integer getReviserId() {
        return reviserId;
    }

    public void setReviserId(Integer reviserId) {
        this.reviserId = reviserId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Double getMappingArea() {
        return mappingArea;
    }

    public void setMappingArea(Double mappingArea) {
        this.mappingArea = mappingArea;
    }

    /**
     * ReportAdapter draws one type line per element and calls size() on it, so a record bound
     * there needs a non-null list.
     */
    public List<FcBean> getFcBeans() {
        return fcBeans;
    }

    public void setFcBeans(List<FcBean> fcBeans) {
        this.fcBeans = fcBeans;
    }

    /**
     * The adapters display town and village joined by spaces, as in "town  village" in
     * ReportAdapter.
     */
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

    public String getTownId() {
        return townId;
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public String getVillageId() {
        return villageId;
    }

    public void setVillageId(String villageId) {
        this.villageId = villageId;
    }

    /**
     * Returns the stored array itself, so changing its bytes changes this bean's signature data.
     */
    public byte[] getSignfile() {
        return signfile;
    }

    /**
     * Keeps the caller's array reference, with no copy made.
     */
    public void setSignfile(byte[] signfile) {
        this.signfile = signfile;
    }

    /**
     * Each map is a loose key-value record; serializing the bean writes these maps too, so their
     * values must be serializable.
     */
    public List<Map<String, Object>> getQualifieds() {
        return qualifieds;
    }

    public void setQualifieds(List<Map<String, Object>> qualifieds) {
        this.qualifieds = qualifieds;
    }

    public FarmerBean getFarmerBean() {
        return farmerBean;
    }

    public void setFarmerBean(FarmerBean farmerBean) {
        this.farmerBean = farmerBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null is treated as zero photos by ReportAdapter, which shows "0张".
     */
    public Integer getCountPhotos() {
        return countPhotos;
    }

    public void setCountPhotos(Integer countPhotos) {
        this.countPhotos = countPhotos;
    }

    /**
     * SignAdapter reads 2 and 3 from this value to choose which button to show.
     */
    public Integer getRecordStateId() {
        return recordStateId;
    }

    public void setRecordStateId(Integer recordStateId) {
        this.recordStateId = recordStateId;
    }
}
