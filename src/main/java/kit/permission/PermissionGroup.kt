/*
 * Maps Android runtime permissions to localized group titles, so a caller can show which kinds of
 * access a request covers. Each enum constant pairs a string resource with the permissions it
 * groups. The companion turns these pairs around into a permission-to-resource map, built lazily
 * on the first title lookup, and getPermissionTitles then resolves each requested permission
 * through that map.
 */
package kit.permission

import android.Manifest
import android.content.Context
import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import com.dalnoza.kommon.R

@RequiresApi(23)
enum class PermissionGroup constructor(@param:StringRes val titleRes: Int, vararg val permissions: String) {

    CALENDAR(R.string.permission_group_calendar, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
    CAMERA(R.string.permission_group_camera, Manifest.permission.CAMERA),
    CONTACTS(R.string.permission_group_contacts, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS),
    LOCATION(R.string.permission_group_location, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION),
    MICROPHONE(R.string.permission_group_microphone, Manifest.permission.RECORD_AUDIO),
    PHONE(R.string.permission_group_phone, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS),
    SENSORS(R.string.permission_group_sensors, Manifest.permission.BODY_SENSORS),
    SMS(R.string.permission_group_sms, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS),
    STORAGE(R.string.permission_group_storage, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE);

    companion object {

        /**
         * Built once, on first access. A permission listed under two constants would keep the
         * later constant's title, because put overwrites the earlier entry.
         */
        private val groupMap: Map<String, Int> by lazy { buildGroupMap() }

        @JvmStatic
        fun getPermissionTitles(context: Context, vararg permissions: String): List<String> {
            val titles: MutableList<String> = mutableListOf()
            permissions.forEach { permission ->
                val resId = groupMap[permission]
                if (resId != null) {
                    val title = context.getString(resId)
                    if (title.isNotEmpty() && title !in titles) titles.add(title)
                }
            }
            return titles
        }

        private fun buildGroupMap(): MutableMap<String, Int> = mutableMapOf<String, Int>().apply {
            // Lists every permission of every constant against that constant's titleRes.
            PermissionGroup.values().forEach { p: PermissionGroup ->
                p.permissions.forEach { s: String -> put(s, p.titleRes) }
            }
        }

    }

}
