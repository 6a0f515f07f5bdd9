/*
 * Two time helpers: a 60-second SMS-code countdown handed to CodeCountDownTimer with the button,
 * and epoch-millisecond formatting in the default zone and locale.
 */
package app.util2;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;

/**
 * The 60-second wait before another SMS code may be asked for.
 */
public class CountdownUtil {

    public static void startCountdown(TextView button) {
        // 60 * 1000 ms in total, ticking every 1000 ms.
        new CodeCountDownTimer(button.getContext(), 60 * 1000, 1000, button).start();
    }

    /** A time (epoch milliseconds) as "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
