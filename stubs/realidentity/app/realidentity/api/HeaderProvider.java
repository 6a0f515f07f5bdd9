/* Stand-in for the real-person verification SDK (not available here): signs each request to the verification service with the app's key pair
 * (HMAC-SHA256 over method, body digest, date, nonce and path). With no key pair set it gives no headers. */
package app.realidentity.api;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HeaderProvider {

    public Map<String, Object> buildHeaders(Context context, String path, String method, String body) {
        Map<String, Object> headers = new LinkedHashMap<>();
        VerifyConfig config = VerifyClient.getInstance().getConfig();
        if (config == null || config.accessKeyId == null || config.accessKeySecret == null) {
            return headers;
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
            String digest = Base64.encodeToString(md5, Base64.NO_WRAP);
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String date = format.format(new Date());
            String nonce = UUID.randomUUID().toString();
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(config.accessKeySecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String toSign = method + "\n" + digest + "\n" + date + "\n" + nonce + "\n" + path;
            String signature = Base64.encodeToString(mac.doFinal(toSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            headers.put("Accept", "application/json");
            headers.put("Date", date);
            headers.put("Content-MD5", digest);
            headers.put("X-Verify-Nonce", nonce);
            headers.put("Authorization", "VERIFY " + config.accessKeyId + ":" + signature);
        } catch (Exception e) {
            headers.clear();
        }
        return headers;
    }
}
