/*
 * Holds one type entry under a reported-area record: the type's id and name, its reported and
 * checked areas, region and project ids, and audit fields. The class is a plain Serializable
 * holder whose getters and setters read and replace fields with no validation. ReportAdapter reads
 * only the type name and typeReportArea to build one line per entry. Every other field is simply
 * carried along with the bean.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     个类型表
 * </p>
 *
 */

public class FcBean implements Serializable {

    //主键
    private Integer tableFcId;

    //填报面积表的主键
    private Integer tableFbId;

    //登录成功的后台用户id
    private Integer tableFarmerId;

    //行政区域代码(区镇村)
    private String regionId;

    //机打类型ID
    private Integer proType2Id;

    //填报面积
    private Double typeReportArea;

    //核实面积
    private Double typeCheckArea;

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

    //地块合格相关
    private List<Map<String, Object>> qualifieds;

    //检查村
    private String town;

    //检查组
    private String village;

    //机打类型名称
    private String proType2Name;

    public Integer getTableFcId() {
        return tableFcId;
    }

    public void setTableFcId(Integer tableFcId) {
        this.tableFcId = tableFcId;
    }

    /**
     * Stores a key of the same name and type as FbBean.tableFbId. This class does not check or
     * resolve that link.
     */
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
     * Stored alongside proType2Name. Nothing here keeps the id and the name consistent.
     */
    public Integer getProType2Id() {
        return proType2Id;
    }

    public void setProType2Id(Integer proType2Id) {
        this.proType2Id = proType2Id;
    }

    /**
     * ReportAdapter appends two spaces to this value and shows it before the unit "亩". A null
     * value would display as "null".
     */
    public Double getTypeReportArea() {
        return typeReportArea;
    }

    public void setTypeReportArea(Double typeReportArea) {
        this.typeReportArea = typeReportArea;
    }

    /**
     * Kept apart from typeReportArea. No code here compares or derives one from the other.
     */
    public Double getTypeCheckArea() {
        return typeCheckArea;
    }

    public void setTypeCheckArea(Double typeCheckArea) {
        this.typeCheckArea = typeCheckArea;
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
     * A list of loose key-value maps, written out with the bean when it is serialized.
     */
    public List<Map<String, Object>> getQualifieds() {
        return qualifieds;
    }

    public void setQualifieds(List<Map<String, Object>> qualifieds) {
        this.qualifieds = qualifieds;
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
     * ReportAdapter shows this as the first, 300-pixel-wide column of each type line.
     */
    public String getProType2Name() {
        return proType2Name;
    }

    public void setProType2Name(String proType2Name) {
        this.proType2Name = proType2Name;
    }
}
