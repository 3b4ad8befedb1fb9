/*
 * Holds a company's users, workers and projects as three lists with getters only; whatever fills
 * it writes the public fields directly, and a list stays null if never filled.
 */
package com.rennevel.Entity;

import java.util.ArrayList;

/*********************************************************
 * @FileName    : com.rennevel.Entity.CompanyInfo.class
 * @Description : 公司数据(用户, 工人, 项目)
 ********************************************************/
public class CompanyInfo {
    public ArrayList<UserInfo> userList; // 用户
    public ArrayList<WorkerInfo> workerList; // 工人
    public ArrayList<Project> projectList; // 项目

    public ArrayList<UserInfo> getUserList() {
        return userList;
    }

    public ArrayList<WorkerInfo> getWorkerList() {
        return workerList;
    }

    public ArrayList<Project> getProjectList() {
        return projectList;
    }
}
