/*
 * Serializable bundle of verification inputs: the step list, a string-to-string configuration map,
 * extras and the upload token, each a public field with plain accessors.
 */
package app.realidentity.api;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VerifyParams implements Serializable {


    public List<VerifyStep> steps;
    public Map<String, String> verifyConf;
    public VerifyExtras extras;

    /**
     * OssUploadToken is Serializable, so it serializes with this object; steps, verifyConf and
     * extras serialize only if their runtime types are serializable as well.
     */
    public OssUploadToken ossUploadToken;

    public void setOssUploadToken(OssUploadToken ossUploadToken) {
        this.ossUploadToken = ossUploadToken;
    }

    public OssUploadToken getOssUploadToken() {
        return ossUploadToken;
    }

    public List<VerifyStep> getSteps() {
        return steps;
    }

    public Map<String, String> getVerifyConf() {
        return verifyConf;
    }

    public void setVerifyConf(Map<String, String> verifyConf) {
        this.verifyConf = verifyConf;
    }

    public VerifyExtras getExtras() {
        return extras;
    }

    public void setExtras(VerifyExtras extras) {
        this.extras = extras;
    }

    public void setSteps(List<VerifyStep> steps) {
        this.steps = steps;
    }
}
