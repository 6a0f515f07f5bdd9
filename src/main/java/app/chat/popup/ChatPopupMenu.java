/*
 * Builds the popup of actions that drops from a title-bar anchor. The constructor turns each label
 * and screen launch into a PopMenuAction and hands the list to a PopDialogAdapter. It then wraps
 * the inflated list in one PopupWindow, which show, dismiss and isShowing share. A tap closes the
 * window, then runs the action at the tapped position; this works because the adapter shows that
 * same list in the same order.
 */
package app.chat.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torteren.timchat.R;
import com.torteren.timchat.activity.menu.LookupActivity;
import com.torteren.timchat.activity.menu.MyCaptureActivity;
import com.torteren.timchat.activity.menu.StartGroupChatActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The "+" menu of the conversation (type 2) and contacts (type 1) tabs, shown under the title
 * bar's right end: add a friend, add a group, scan a code, and on the conversation tab also start
 * a group chat.
 */
public class ChatPopupMenu {

    public static final int TYPE_CONTACTS = 1;
    public static final int TYPE_CONVERSATION = 2;

    private final Activity activity;
    private final View anchor;
    private final PopupWindow window;

    public ChatPopupMenu(Activity activity, View anchor, int type) {
        this.activity = activity;
        this.anchor = anchor;
        final List<PopMenuAction> actions = new ArrayList<>();
        // Only type 2 adds the group-chat entry, at the top; type 1 or any other value gets the
        // other three.
        if (type == TYPE_CONVERSATION) {
            actions.add(action(R.string.menu_start_group_chat, () -> StartGroupChatActivity.start(activity)));
        }
        actions.add(action(R.string.menu_add_friend, () -> LookupActivity.start(activity, false)));
        actions.add(action(R.string.menu_add_group, () -> LookupActivity.start(activity, true)));
        actions.add(action(R.string.menu_scan, () -> MyCaptureActivity.startCapture(activity)));

        View content = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layout, null);
        ListView list = content.findViewById(R.id.pop_menu_list);
        PopDialogAdapter adapter = new PopDialogAdapter();
        list.setAdapter(adapter);
        adapter.setDataSource(actions);
        // Not focusable, so the activity underneath keeps key input while the menu is open.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // An empty ColorDrawable is transparent; together with the next line, it lets a touch
        // outside the window close it.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            // The click listener made in action ignores both arguments and runs its Runnable.
            actions.get(position).getActionClickListener().onActionClick(position, null);
        });
    }

    private PopMenuAction action(int name, Runnable run) {
        PopMenuAction action = new PopMenuAction();
        action.setActionName(activity.getString(name));
        action.setActionClickListener((position, data) -> run.run());
        return action;
    }

    public void show() {
        // Skips a second show, and a show over an activity that is finishing.
        if (!window.isShowing() && !activity.isFinishing()) {
            // Drops below the anchor with the window's end edge lined up with the anchor's end
            // edge.
            window.showAsDropDown(anchor, 0, 0, Gravity.END);
        }
    }

    public void dismiss() {
        window.dismiss();
    }

    public boolean isShowing() {
        return window.isShowing();
    }
}
