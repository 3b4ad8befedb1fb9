/*
 * A project's server id and name plus a local key, Serializable so it can travel in an intent
 * extra or be stored through ShpfUtil.setObject.
 */
package com.rennevel.Entity;

import java.io.Serializable;

/*********************************************************
 * @FileName    : com.rennevel.Entity.Project.class
 * @Description : 项目实体类
 ********************************************************/
public class Project implements Serializable {
    public int id; // 本地主键
    public int projectid; // 项目id
    public String projectname; // 项目名称

    public int getProjectid() {
        return projectid;
    }

    public String getProjectname() {
        return projectname;
    }
}
