/*
 * Serializable project record with an id, a display name and the list of crop-type entries that
 * belong to the project. It holds no logic beyond the plain accessors.
 */
package com.cynovel.agis.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 项目，projectType2 为该项目的作物类型
 */
public class ProjectBean implements Serializable {

    //项目id
    private String projectId;

    //项目名称
    private String projectName;

    //作物类型
    private List<ProType2Bean> projectType2;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /**
     * Returns the stored list itself, so edits made by a caller change this bean. The value is
     * null until a list has been set.
     */
    public List<ProType2Bean> getProjectType2() {
        return projectType2;
    }

    public void setProjectType2(List<ProType2Bean> projectType2) {
        this.projectType2 = projectType2;
    }
}
