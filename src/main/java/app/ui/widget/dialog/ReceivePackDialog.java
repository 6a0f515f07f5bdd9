/*
 * A dialog used two ways. Callers may build it with a theme and their own layout, or let Builder
 * collect a message and two optional buttons. In the Builder case, create inflates the layout with
 * the MyDialog style and wires the buttons. Builder values are read only in create, so setters
 * come first, and each create makes a new dialog.
 */
package app.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.torteren.timchat.R;

/**
 * The app's dialog: either a layout of the caller's own (constructor, then setContentView), or a
 * message with a negative and a positive button made by its Builder.
 */
public class ReceivePackDialog extends AppCompatDialog {

    public ReceivePackDialog(Context context, @StyleRes int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private CharSequence message;
        @StringRes
        private int negativeText;
        @StringRes
        private int positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public ReceivePackDialog create() {
            // The style here is fixed; a caller who needs another theme uses the constructor.
            ReceivePackDialog dialog = new ReceivePackDialog(context, R.style.MyDialog);
            dialog.setContentView(R.layout.dialog_receive_pack);
            TextView tvMessage = dialog.findViewById(R.id.receive_pack_message);
            // A null message leaves the text empty.
            tvMessage.setText(message);
            button(dialog, R.id.receive_pack_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            button(dialog, R.id.receive_pack_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private static void button(ReceivePackDialog dialog, int id, @StringRes int text,
                                   DialogInterface.OnClickListener listener, int which) {
            TextView button = dialog.findViewById(id);
            // A button that was never set keeps text 0 and is hidden, so the dialog may show one
            // button or none.
            if (text == 0) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // With a listener, the tap is passed on and the dialog stays open until the listener
            // dismisses it; without one, the tap only closes the dialog.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    // which is BUTTON_NEGATIVE or BUTTON_POSITIVE, so one listener can serve both
                    // buttons.
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
        }
    }
}
