/*
 * A mutable holder for a fixed code, a base URL and a mode. fromContext and save read and write
 * all three in a private SharedPreferences file under the keys code, base_url and mode. Each read
 * falls back when its key is absent: 0 for code and mode, the string resource for the URL. save
 * uses apply, which updates the in-memory preferences at once, so a fromContext right after save
 * sees the new values.
 */
package shared.kommon.base.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalnoza.kommon.R;

/**
 * The environment the app talks to: its code (1 = test), the backend base URL and a mode. It is
 * kept in SharedPreferences, so a switch made by the env-changed broadcast survives a restart;
 * until one is stored, the base URL is the resource setting {@code env_base_url}.
 */
public class Env {

    public static final String PREFS = "kommon_env";

    /**
     * Final and without a setter, so a different code needs a new Env.
     */
    private final int code;
    private String baseUrl = "";
    private int mode;

    public Env(int code) {
        this.code = code;
    }

    public static Env fromCode(int code) {
        return new Env(code);
    }

    public static Env fromContext(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        Env env = new Env(prefs.getInt("code", 0));
        env.setBaseUrl(prefs.getString("base_url", context.getString(R.string.env_base_url)));
        env.setMode(prefs.getInt("mode", 0));
        return env;
    }

    public static void save(Context context, Env env) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt("code", env.code)
                .putString("base_url", env.baseUrl)
                .putInt("mode", env.mode)
                .apply();
    }

    public int getCode() {
        return code;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        // Null is stored as empty, so getBaseUrl and save never carry null.
        this.baseUrl = baseUrl == null ? "" : baseUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "Env{code=" + code + ", baseUrl='" + baseUrl + "', mode=" + mode + '}';
    }
}
