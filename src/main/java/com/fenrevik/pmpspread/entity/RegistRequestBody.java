/*
 * The registration values are set one by one through the setters, and the phone, password, name
 * and company are read back through the getters.
 */
package com.fenrevik.pmpspread.entity;

/**
 * 注册表单; RegistPresenter maps its fields to the form keys by hand.
 */
public class RegistRequestBody {

    private String phone;
    private String pwd;
    private String confirmPwd;
    private String name;
    private String company;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    @Override
    public String toString() {
        // Only the phone, name and company are printed, so the password and its confirmation stay
        // out of any log or debug output that uses toString.
        return "RegistRequestBody{" +
                "phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
