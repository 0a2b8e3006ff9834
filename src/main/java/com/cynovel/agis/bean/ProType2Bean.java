/*
 * Holds one type definition: an id, a display name, a line color string and a project id. It is a
 * plain Serializable holder with getters and setters that store values unchanged.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

public class ProType2Bean implements Serializable{

    private Integer proType2Id;

    private String proType2Name;

    private String lineColor;

    private String projectId;

    public Integer getProType2Id() {
        return proType2Id;
    }

    public void setProType2Id(Integer proType2Id) {
        this.proType2Id = proType2Id;
    }

    public String getProType2Name() {
        return proType2Name;
    }

    public void setProType2Name(String proType2Name) {
        this.proType2Name = proType2Name;
    }

    /**
     * The color is kept as a string. Nothing here parses or validates its format.
     */
    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Stored as a String, like projectId in the other beans here.
     */
    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
