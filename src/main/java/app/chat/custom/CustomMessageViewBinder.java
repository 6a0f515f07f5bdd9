/*
 * Renders a custom chat message as an inflated text view inside the message bubble and opens its
 * URL on tap. bindCustomMessage adds the view to the parent, then fills in the text. Null data
 * shows a fixed label and gives a toast on tap. isWebLink gates the tap, so only an http or https
 * link with a host starts an ACTION_VIEW activity.
 */
package app.chat.custom;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torteren.legend.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import app.common.ui.util.ViewHelper;

/**
 * 自定义消息 View 控制类
 */
public class CustomMessageViewBinder {
    public static final String TAG = "CustomHelloTIMUIControl";

    public static void bindCustomMessage(@NonNull ICustomMessageViewGroup parent, @Nullable CustomMessageData data) {
        ViewGroup contentLayout = parent.getContentLayout();

        View inflate = ViewHelper.inflate(contentLayout, R.layout.layout_test_custom_message);
        parent.addMessageContentView(inflate);
        TextView tvLink = inflate.findViewById(R.id.test_custom_message_tv);
        if (data == null) {
            tvLink.setText("不支持的自定义消息");
        } else {
            tvLink.setText(data.text);
        }

        inflate.setClickable(true);
        inflate.setOnClickListener(v -> {
            if (data == null) {
                ToastUtil.toastShortMessage("不支持的自定义消息");
            } else {
                // A null url, or one whose scheme is neither http nor https (for example a mailto:
                // address or a relative path), reaches the toast instead of an intent.
                Uri contentUrl = data.url == null ? null : Uri.parse(data.url);
                if (!isWebLink(contentUrl)) {
                    ToastUtil.toastShortMessage("不支持的自定义消息");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(contentUrl);
                // NEW_TASK lets startActivity run from the layout's context even when that context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                contentLayout.getContext().startActivity(intent);
            }
        });
    }

    private static boolean isWebLink(@Nullable Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        // The scheme test ignores case, so HTTPS passes, while a URI with an empty or missing host
        // is rejected.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }
}
