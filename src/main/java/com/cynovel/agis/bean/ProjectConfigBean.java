/*
 * Holds a project's configuration: its own id, the owning project's id, a decimal-place count,
 * start and end time strings, and a coverage setting. It is a plain Serializable holder. No
 * rounding, time parsing or range check happens here, so consumers must handle null and
 * out-of-range values themselves.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

/**
 * 配置文件
 */
public class ProjectConfigBean implements Serializable{

    private Integer tableProjectConfigId;

    private Integer tableProjectId;

    // 小数点位数
    private Integer decimal;

    private String startTime;

    private String overTime;

    private Integer showCoverage;

    public Integer getTableProjectConfigId() {
        return tableProjectConfigId;
    }

    public void setTableProjectConfigId(Integer tableProjectConfigId) {
        this.tableProjectConfigId = tableProjectConfigId;
    }

    public Integer getTableProjectId() {
        return tableProjectId;
    }

    public void setTableProjectId(Integer tableProjectId) {
        this.tableProjectId = tableProjectId;
    }

    /**
     * A boxed Integer, so it may be null. No rounding is applied in this class.
     */
    public Integer getDecimal() {
        return decimal;
    }

    public void setDecimal(Integer decimal) {
        this.decimal = decimal;
    }

    /**
     * The time is kept as a raw string. Ordering against overTime is not checked.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    /**
     * Stored as an Integer with no meaning assigned in this class.
     */
    public Integer getShowCoverage() {
        return showCoverage;
    }

    public void setShowCoverage(Integer showCoverage) {
        this.showCoverage = showCoverage;
    }
}
