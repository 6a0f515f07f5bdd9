/* Stand-in for the real-person verification SDK (not available here): where and with which credential an upload goes. */
package app.realidentity.api;

public class OssUploadRequest {
    public String contentType;
    public String bucket;
    public String endPoint;
    public long expired;
    public String key;
    public String path;
    public String secret;
    public String token;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setExpired(long expired) {
        this.expired = expired;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
