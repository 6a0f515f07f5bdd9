/*
 * Carries the outcome of a login as plain fields: integer code, state and expireTime, a
 * LoginResult and a token string. Accessors only read or write a field, and none validates or
 * derives a value, so unset ints read 0 and unset objects read null.
 */
package app.model;

import com.tencent.qcloud.tim.uikit.component.network.result.LoginResult;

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

    public void setCode(int code) {
        this.code = code;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setResult(LoginResult result) {
        this.result = result;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
