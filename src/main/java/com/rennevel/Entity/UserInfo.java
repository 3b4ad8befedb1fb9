/*
 * Only the foreman id and the password hash have getters, so the user name is reached through its
 * public field; nothing here checks or hashes the password.
 */
package com.rennevel.Entity;

/*********************************************************
 * @FileName    : com.rennevel.Entity.UserInfo.class
 * @Description : 公司用户(工长)实体类, 离线登录用
 ********************************************************/
public class UserInfo {
    public int id; // 本地主键
    public int foreman_id; // 工长id
    public String userName; // 用户名
    public String password; // 密码(服务器给的MD5)

    public int getForeman_id() {
        return foreman_id;
    }

    public String getPassword() {
        return password;
    }
}
