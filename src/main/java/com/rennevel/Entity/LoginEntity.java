/*
 * Login result that inherits the company id, name and identifier from CompanyEntity and adds the
 * foreman's name and int id, each as a public field with a matching getter and setter.
 */
package com.rennevel.Entity;

import java.io.Serializable;

/*********************************************************
 * @FileName    : com.rennevel.Entity.LoginEntity.class
 * @Description : 登录实体类
 ********************************************************/
public class LoginEntity extends CompanyEntity implements Serializable{
    public String foreman_name; // 工长名字
    public int foreman_id; // 工长id

    public String getForeman_name() {
        return foreman_name;
    }

    public void setForeman_name(String foreman_name) {
        this.foreman_name = foreman_name;
    }

    public int getForeman_id() {
        return foreman_id;
    }

    public void setForeman_id(int foreman_id) {
        this.foreman_id = foreman_id;
    }


}
