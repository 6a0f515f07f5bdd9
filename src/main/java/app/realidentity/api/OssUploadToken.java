/*
 * Serializable value object for upload credential fields; each field is public and has a getter
 * and setter that only copy the value, so direct field access and the accessors are
 * interchangeable.
 */
package app.realidentity.api;

import java.io.Serializable;

/**
 * 文件上传oss凭证
 */
public class OssUploadToken implements Serializable {
    /**
     * All fields start null, or 0 for expired, until set; nothing here checks or validates them.
     */
    public String bucket;
    public String secret;
    public String key;
    public String token;
    /**
     * Held as a raw long with no unit fixed here, and it stays 0 until setExpired is called.
     */
    public long expired;
    public String path;
    public String endPoint;

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public long getExpired() {
        return expired;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
