/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. The "me" part: profile fields, avatar upload, the QR images (drawn with ZXing),
 * help and feedback entries, app versions, real-name verification, language, and the config
 * entries that name the service links and official accounts. Images are served under /files/.
 * The /rpsdk/verify endpoint plays the verification cloud that the identity SDK stand-in
 * (stubs/realidentity) reports to; /appversion/add is the console a release is published from.
 */
package com.torteren.stubserver;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class ProfileBackend {

    /** IM accounts of the official service rows (online shopping agent, top-up, transfers). */
    static final String SERVICE_BUYING_AGENT = "service_buying";
    static final String SERVICE_PREPAID = "service_prepaid";
    static final String SERVICE_TRANSFER = "service_transfer";

    /** One started verification: its bizid, the account it was issued to and what it found. */
    private static final class Verification {
        final String bizId;
        final Account account;
        String realName;
        String idNumber;
        boolean passed;

        Verification(String bizId, Account account) {
            this.bizId = bizId;
            this.account = account;
        }
    }

    private static final class StoredFile {
        final byte[] bytes;
        final String contentType;

        StoredFile(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private final AppBackend app;
    private final String baseUrl;
    private final Gson gson = new Gson();
    /** Verify token -> verification, and bizid -> the same verification. */
    private final Map<String, Verification> byToken = new HashMap<>();
    private final Map<String, Verification> byBizId = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    /** Help entries: question, answer. */
    private final List<String[]> help = new ArrayList<>();
    /** Published releases of channel 1, oldest first. */
    private final List<Map<String, Object>> versions = new ArrayList<>();

    ProfileBackend(AppBackend app, String baseUrl) {
        this.app = app;
        this.baseUrl = baseUrl;
        Map<String, String> config = app.config();
        config.put("xiazailianjie", baseUrl + "/files/qr/download.png");
        config.put("kefuwailian", baseUrl + "/files/service.html");
        config.put("wangdiandaigou", SERVICE_BUYING_AGENT);
        config.put("huafeichongzhi", SERVICE_PREPAID);
        config.put("zijinzhuanzhang", SERVICE_TRANSFER);
        app.im().importAccount(SERVICE_BUYING_AGENT, "Shopping agent", "", "");
        app.im().importAccount(SERVICE_PREPAID, "Phone top-up", "", "");
        app.im().importAccount(SERVICE_TRANSFER, "Transfers", "", "");
        help.add(new String[]{"How do I change my nickname?", "Open Me, tap your avatar, then Nickname."});
        help.add(new String[]{"How do I add a friend?", "Show them your QR code under Me, or search their user code."});
        help.add(new String[]{"Why verify my identity?", "A verified account can top up, withdraw and send red packets."});
        versions.add(version(1, "1.0", "First release.", 0));
    }

    void routes(Map<String, Handler> r) {
        r.put("/appuser/info", this::userInfo);
        r.put("/appuser/updateMessage", this::updateMessage);
        r.put("/appuser/updatetouxiang", this::updateAvatar);
        r.put("/appuser/updateyuyan", this::updateLanguage);
        r.put("/appshiming/gettoken", this::verifyToken);
        r.put("/rpsdk/verify", this::verifyIdentity);
        r.put("/appuser/updateShiMing", this::updateVerified);
        r.put("/appbangzhufankui/list", this::helpList);
        r.put("/appversion/list", this::latestVersion);
        r.put("/appversion/add", this::publishVersion);
    }

    // ---- helpers ----

    private static Map<String, Object> version(int code, String name, String content, int state) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("content", content);
        v.put("updatestate", state);
        v.put("url", "");
        v.put("verint", code);
        v.put("vername", name);
        return v;
    }

    /** The QR code's text for a user: what the app's scanner reads (type 1 = user, 3 = receipt). */
    private String qrContent(int type, Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("leixing", type);
        m.put("usercode", a.userCode);
        m.put("userphone", a.phone);
        return gson.toJson(m);
    }

    /** A 400x400 PNG of the QR code of this text. */
    static byte[] qrPng(String text) throws WriterException, IOException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hints);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return null;
    }

    // ---- endpoints ----

    /** The user object; the QR codes' image addresses are set on the first read. */
    synchronized Reply userInfo(Request r) throws ApiError {
        Account a = app.session(r);
        if (a.qrCodeUrl.isEmpty()) {
            a.qrCodeUrl = baseUrl + "/files/qr/user/" + a.userCode + ".png";
            a.receiptQrCodeUrl = baseUrl + "/files/qr/receipt/" + a.userCode + ".png";
        }
        return Reply.ok(a.toUserJson());
    }

    synchronized Reply updateMessage(Request r) throws ApiError {
        Account a = app.session(r);
        String nick = r.param("nicheng");
        String sign = r.param("gexingqianming");
        if (nick == null && sign == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Nothing to change");
        }
        if (nick != null && nick.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "The nickname cannot be empty");
        }
        if (nick != null) {
            a.nickname = nick.trim();
        }
        if (sign != null) {
            a.signature = sign.trim();
        }
        app.syncIm(a);
        return Reply.ok("Saved");
    }

    synchronized Reply updateAvatar(Request r) throws ApiError {
        Account a = app.session(r);
        byte[] image = r.file("touxiang");
        String type = image == null ? null : imageType(image);
        if (type == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please upload an image");
        }
        String name = "avatar-" + app.randomHex(8);
        files.put(name, new StoredFile(image, type));
        a.avatarUrl = baseUrl + "/files/" + name;
        app.syncIm(a);
        return Reply.ok("Avatar updated", Collections.singletonMap("url", a.avatarUrl));
    }

    synchronized Reply updateLanguage(Request r) throws ApiError {
        Account a = app.session(r);
        String state = r.require("state");
        if (!state.equals("1") && !state.equals("2")) {
            throw new ApiError(ApiError.BAD_REQUEST, "Unsupported language");
        }
        a.language = Integer.parseInt(state);
        return Reply.ok(a.language == 1 ? "语言已切换" : "Language changed");
    }

    synchronized Reply verifyToken(Request r) throws ApiError {
        Account a = app.session(r);
        if (a.verified) {
            throw new ApiError(ApiError.BAD_REQUEST, "Your identity is already verified");
        }
        Verification v = new Verification(app.randomHex(12), a);
        String token = app.randomHex(16);
        byToken.put(token, v);
        byBizId.put(v.bizId, v);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bizid", v.bizId);
        data.put("token", token);
        return Reply.ok(data);
    }

    /** The verification cloud: the SDK reports the identity document it read for a token. */
    synchronized Reply verifyIdentity(Request r) throws ApiError {
        Verification v = byToken.remove(r.require("token"));
        if (v == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "This verification has expired");
        }
        String name = r.require("xingming").trim();
        String idNumber = r.require("shenfenzhenghao").trim().toUpperCase();
        if (!validIdNumber(idNumber)) {
            throw new ApiError(ApiError.BAD_REQUEST, "The id number is not valid");
        }
        // The person is passed on the id number's check character alone, with any name taken as
        // given and never matched to that number, whereas a real identity verification service
        // checks the person against the document before passing them.
        v.realName = name;
        v.idNumber = idNumber;
        v.passed = true;
        return Reply.ok("Verified");
    }

    /** An 18-character resident id number: 17 digits and the ISO 7064 MOD 11-2 check character. */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    synchronized Reply updateVerified(Request r) throws ApiError {
        Account a = app.session(r);
        Verification v = byBizId.get(r.require("bizid"));
        if (v == null || v.account != a || !v.passed) {
            throw new ApiError(ApiError.BAD_REQUEST, "Verification not passed");
        }
        byBizId.remove(v.bizId);
        a.realName = v.realName;
        a.idNumber = v.idNumber;
        a.verified = true;
        return Reply.ok("Identity verified");
    }

    synchronized Reply helpList(Request r) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] h : help) {
            Map<String, String> m = new LinkedHashMap<>();
            m.put("bangzhu", h[0]);
            m.put("fankui", h[1]);
            list.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("next", -1);
        return Reply.ok(data);
    }

    synchronized Reply latestVersion(Request r) throws ApiError {
        if (!"1".equals(r.param("qudaoid"))) {
            throw new ApiError(ApiError.BAD_REQUEST, "Unknown channel");
        }
        return Reply.ok(Collections.singletonMap("versions", versions.get(versions.size() - 1)));
    }

    /** Publishes a release: verint must be above the latest one's. */
    synchronized Reply publishVersion(Request r) throws ApiError {
        int code;
        try {
            code = Integer.parseInt(r.require("verint"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "verint must be a number");
        }
        if (code <= (int) versions.get(versions.size() - 1).get("verint")) {
            throw new ApiError(ApiError.BAD_REQUEST, "verint must be above the latest release");
        }
        String state = r.param("updatestate");
        Map<String, Object> v = version(code, r.require("vername"), r.require("content"),
                state == null ? 0 : Integer.parseInt(state));
        v.put("url", baseUrl + "/files/app-" + code + ".apk");
        versions.add(v);
        return Reply.ok("Published");
    }

    // ---- files ----

    /** GET /files/NAME: an uploaded image, a QR code (qr/user|receipt/CODE.png, qr/download.png) or the service page. */
    void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes = null;
        String type = "image/png";
        try {
            if (name.equals("qr/download.png")) {
                bytes = qrPng(baseUrl + "/files/download.html");
            } else if (name.startsWith("qr/user/") || name.startsWith("qr/receipt/")) {
                Account a = app.accountByUserCode(name.substring(name.lastIndexOf('/') + 1).replace(".png", ""));
                if (a != null) {
                    bytes = qrPng(qrContent(name.startsWith("qr/user/") ? 1 : 3, a));
                }
            } else if (name.equals("service.html") || name.equals("download.html")) {
                type = "text/html; charset=utf-8";
                bytes = ("<html><body>" + (name.equals("service.html") ? "Customer service" : "Download TimChat")
                        + "</body></html>").getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (this) {
                    StoredFile f = files.get(name);
                    if (f != null) {
                        bytes = f.bytes;
                        type = f.contentType;
                    }
                }
            }
        } catch (WriterException e) {
            bytes = null;
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
