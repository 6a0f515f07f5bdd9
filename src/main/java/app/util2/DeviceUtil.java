/*
 * Makes a random UUID on the first call and stores it under "id" in the "device" preferences;
 * later calls return that stored value.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * This installation's device id: made once, then kept. The server tells known devices from new
 * ones by it (header PhoneCode, login param phonecode).
 */
public class DeviceUtil {

    /**
     * synchronized, so two first calls at once in one process cannot make two different ids.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
