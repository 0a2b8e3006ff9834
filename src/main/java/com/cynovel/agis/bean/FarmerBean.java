/*
 * Serializable holder for a grower's id and name, read and written only through plain getters and
 * setters, with no checks or defaults.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

/**
 * 种植户
 */
public class FarmerBean implements Serializable {

    //种植户id
    private Integer tableFarmerId;

    //种植户姓名
    private String name;

    public Integer getTableFarmerId() {
        return tableFarmerId;
    }

    public void setTableFarmerId(Integer tableFarmerId) {
        this.tableFarmerId = tableFarmerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
