/*
 * Serializable holder for a signed-in back-office user's id and name, with plain accessors and no
 * validation.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;

/**
 * 登录成功的后台用户（工作人员）
 */
public class UserBean implements Serializable {

    //后台用户id
    private Integer tableUserId;

    //用户名
    private String name;

    public Integer getTableUserId() {
        return tableUserId;
    }

    public void setTableUserId(Integer tableUserId) {
        this.tableUserId = tableUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
