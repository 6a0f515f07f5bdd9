package app.util2;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;

/**
 * The 60-second wait before another SMS code may be asked for, and the display form of a time.
 */
public class CountdownUtil {

    public static void startCountdown(TextView button) {
        new CodeCountDownTimer(button.getContext(), 60 * 1000, 1000, button).start();
    }

    /** A time in epoch milliseconds as local date and time, e.g. "2024-05-01 13:45". */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
