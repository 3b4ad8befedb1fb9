/*
 * Attendance upload packet: one request object carrying the method name, device brand and model, a
 * clock-in time and the list of SingInEntity records, with defaults so a freshly built instance
 * already names workerSignIn, has empty device strings and a zero time.
 */
package com.rennevel.Entity;

import java.util.List;

/*********************************************************
 * @FileName    : com.rennevel.Entity.SignData.class
 * @Description : 考勤上传数据包
 ********************************************************/
public class SignData {
    /**
     * Defaults to "workerSignIn", so callers only call setMethod to send a different method name.
     */
    public String method = "workerSignIn";
    public String dev_brand = ""; // 设备品牌
    public String dev_type = ""; // 设备型号
    public long singdatetime = 0; // 打卡时间
    /**
     * Has no default and stays null until setSinginList is called.
     */
    public List<SingInEntity> singinList; // 打卡信息


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDev_brand() {
        return dev_brand;
    }

    public void setDev_brand(String dev_brand) {
        this.dev_brand = dev_brand;
    }

    public String getDev_type() {
        return dev_type;
    }

    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }

    public long getSingdatetime() {
        return singdatetime;
    }

    public void setSingdatetime(long singdatetime) {
        this.singdatetime = singdatetime;
    }

    public List<SingInEntity> getSinginList() {
        return singinList;
    }

    public void setSinginList(List<SingInEntity> singinList) {
        this.singinList = singinList;
    }
}
