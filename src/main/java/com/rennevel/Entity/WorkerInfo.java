/*
 * A worker's ids, code and name; Serializable so it can arrive as CameraActivity's "WorkerEntity"
 * extra, which shows its name and code and sends its employeeId with the sign-in.
 */
package com.rennevel.Entity;

import java.io.Serializable;

/*********************************************************
 * @FileName    : com.rennevel.Entity.WorkerInfo.class
 * @Description : 工人实体类
 ********************************************************/
public class WorkerInfo implements Serializable {
    public int id; // 本地主键
    public int employeeId; // 工人id
    public String employeeCode; // 工号
    public String name; // 工人名字

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getName() {
        return name;
    }
}
