/*
 * Serializable holder for a company's int id, display name and identifier string, exposed both as
 * public fields and through plain getters and setters; LoginEntity extends it to carry company
 * data with a login.
 */
package com.rennevel.Entity;

import java.io.Serializable;

/*********************************************************
 * @FileName    : com.rennevel.Entity.CompanyEntity.class
 * @Description : 公司实体类
 ********************************************************/
public class CompanyEntity implements Serializable {
    /**
     * An int, so an id that was never set reads as 0.
     */
    public int companyId; // 公司Id
    public String companyName; // 公司名称
    public String companyUdid; // 公司标示

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyUdid() {
        return companyUdid;
    }

    public void setCompanyUdid(String companyUdid) {
        this.companyUdid = companyUdid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
