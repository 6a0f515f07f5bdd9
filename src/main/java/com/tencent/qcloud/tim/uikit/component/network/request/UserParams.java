/*
 * Carries account request fields and is built only through three static factories. Each factory
 * fills the fields its request needs and leaves the rest null. login sets account, password and
 * device id, and register swaps the device id for a verification code. modifyPwd puts the mobile
 * in username alongside the new password and code. setVerifyCode lets a caller replace the code
 * after building.
 */
package com.tencent.qcloud.tim.uikit.component.network.request;

/**
 * The account fields of a login, registration or password change.
 */
public class UserParams {

    private String username;
    private String password;
    private String newPass;
    private String verifyCode;
    private String deviceID;

    public static UserParams login(String account, String password, String deviceID) {
        UserParams params = new UserParams();
        params.username = account;
        params.password = password;
        params.deviceID = deviceID;
        return params;
    }

    public static UserParams register(String account, String password, String verifyCode) {
        UserParams params = new UserParams();
        params.username = account;
        params.password = password;
        params.verifyCode = verifyCode;
        return params;
    }

    /**
     * The code slot also carries the one-time pay-password token where the server asks for one.
     */
    public static UserParams modifyPwd(String mobile, String newPass, String verifyCode) {
        UserParams params = new UserParams();
        params.username = mobile;
        // password stays null here; the new password travels in newPass.
        params.newPass = newPass;
        params.verifyCode = verifyCode;
        return params;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNewPass() {
        return newPass;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getDeviceID() {
        return deviceID;
    }
}
