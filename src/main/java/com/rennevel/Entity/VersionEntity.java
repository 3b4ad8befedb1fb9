/*
 * Both fields stay strings as received, so comparing versionCode with LappUtil.getAppCode needs a
 * parse, and isUpdata is matched as text.
 */
package com.rennevel.Entity;

/*********************************************************
 * @FileName    : com.rennevel.Entity.VersionEntity.class
 * @Description : 版本信息
 ********************************************************/
public class VersionEntity {
    public String versionCode; // 版本号
    public String isUpdata; // "0": 直接下载更新

    public String getVersionCode() {
        return versionCode;
    }

    public String getIsUpdata() {
        return isUpdata;
    }
}
