/*
 * Serializable row giving one crop type, by id and name, together with the summed area of a
 * filing's parcels of that type.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

/**
 * 一个填报下各作物类型的地块面积合计
 */
public class ReportParcelStatisticsBean implements Serializable {

    //作物类型id
    private Integer proType2Id;

    //作物类型名称
    private String proType2Name;

    //面积合计
    private Double area;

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
     * The total is a boxed Double and reads as null until it is set. Nothing here adds it up.
     */
    public Double getArea() {
        return area;
    }

    public void setArea(Double area) {
        this.area = area;
    }
}
