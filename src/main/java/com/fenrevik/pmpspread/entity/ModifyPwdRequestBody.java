/*
 * The caller sets the account, the old password, the new one and its confirmation through the
 * setters. The old and new passwords can be read back through their getters.
 */
package com.fenrevik.pmpspread.entity;

/**
 * 修改密码表单; the passwords are already encrypted. ModifyPwdPresenter maps them to the form keys.
 */
public class ModifyPwdRequestBody {

    private String account;
    private String old;
    private String newPwd;
    private String confirmPwd;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }
}
