package app.model;

import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

/**
 * Login response holder. expireTime is a plain int with no unit fixed here, and result and token
 * stay null until set.
 */
public class LoginState {
    public int code;

    public int state;

    public int expireTime;

    public LoginResult result;

    public String token;

    public int getCode() {
        return code;
    }

    public int getState() {
        return state;
    }

    public LoginResult getResult() {
        return result;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getToken() {
        return token;
    }

    public void setCode(int avatar) {
        this.code = avatar;
    }

    public void setState(int remark) {
        this.state = remark;
    }

    public void setExpireTime(int remark) {
        this.expireTime = remark;
    }

    public void setResult(LoginResult score) {
        this.result = score;
    }

    public void setToken(String avatar) {
        this.token = avatar;
    }

}
