/*
 * Holds one report record for a reported-area entry: its key, the related tableFbId, a path, a
 * state id, a number string, several time strings, and audit and project ids. It is a plain
 * Serializable holder whose setters store values unchanged and whose getters return them as
 * stored, with no parsing or validation.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

public class ReportRecordBean implements Serializable {

    /**
     * Boxed, like every numeric field here, so an unset key reads as null, not 0.
     */
    private Integer tableReportRecordId;

    // 填报面积表ID
    private Integer tableFbId;

    // 路径
    private String path;

    // 状态
    private Integer recordStateId;

    // 编码
    private String number;

    // 创建时间
    private String createTime;

    // 修改时间
    private String modifyTime;

    // 发送时间
    private String sendTime;

    // 已签批时间
    private String signTime;

    // 登录成功的后台用户id
    private Integer tableFarmerId;

    // 创建人
    private Integer creatorId;

    // 修改人
    private Integer reviserId;

    // 工程id
    private String projectId;


    public Integer getTableReportRecordId() {
        return tableReportRecordId;
    }

    public void setTableReportRecordId(Integer tableReportRecordId) {
        this.tableReportRecordId = tableReportRecordId;
    }

    /**
     * Shares its name and type with FbBean.tableFbId. No lookup or check ties the two together
     * here.
     */
    public Integer getTableFbId() {
        return tableFbId;
    }

    public void setTableFbId(Integer tableFbId) {
        this.tableFbId = tableFbId;
    }

    /**
     * Kept as a plain string. Nothing here checks that it exists or is well formed.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Same name and type as FbBean.recordStateId. This class gives no meaning to any value.
     */
    public Integer getRecordStateId() {
        return recordStateId;
    }

    public void setRecordStateId(Integer recordStateId) {
        this.recordStateId = recordStateId;
    }

    /**
     * A String, so leading zeros or letters are kept as given.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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

    /**
     * The send and sign times are raw strings. Their order is not enforced.
     */
    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public Integer getTableFarmerId() {
        return tableFarmerId;
    }

    public void setTableFarmerId(Integer tableFarmerId) {
        this.tableFarmerId = tableFarmerId;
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

    /**
     * A String here, unlike the Integer project id in ProjectConfigBean.
     */
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
