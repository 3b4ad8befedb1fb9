/*
 * One sign-in record: who signed in, for which company and project, where and when, and the stored
 * photo name. CameraActivity fills it through the setters, then either sends it or saves it in the
 * local database. Only the location fields have getters, and unlike WorkerInfo and Project it is
 * not Serializable.
 */
package com.rennevel.Entity;

/*********************************************************
 * @FileName    : com.rennevel.Entity.SingInEntity.class
 * @Description : 打卡信息实体类, 离线时存在本地
 ********************************************************/
public class SingInEntity {
    public int id; // 本地主键
    public int foreman_id; // 工长id
    public int companyId; // 公司id
    public int employeeId; // 工人id
    public int projectId; // 项目id
    public double lat; // 纬度
    public double lng; // 经度
    public String location; // 地址
    /**
     * Epoch milliseconds, as CameraActivity sets it from System.currentTimeMillis.
     */
    public long singdatetime; // 打卡时间
    /**
     * Empty when the sign-in went ahead without an uploaded photo.
     */
    public String image; // 照片名(服务器给的)

    public void setForeman_id(int foreman_id) {
        this.foreman_id = foreman_id;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSingdatetime(long singdatetime) {
        this.singdatetime = singdatetime;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
