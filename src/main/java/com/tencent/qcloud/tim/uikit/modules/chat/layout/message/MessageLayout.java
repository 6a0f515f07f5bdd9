/*
 * Shows a chat's messages in a RecyclerView backed by a MessageListAdapter that it creates and
 * owns. Callers change the list only through addEarlier, addMessage and clear; each one edits the
 * adapter's list in place and then redraws all of it. When scrolling settles at the top, a scroll
 * listener asks the OnLoadMoreHandler for earlier messages, and the caller answers through
 * addEarlier. Row holders read the OnItemClickListener back on every bind. A long-press handler
 * can call showItemPopMenu to open the copy menu.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat: oldest at the top, the latest at the bottom; scrolling to the top
 * asks for earlier messages; a long press on a message opens its menu (showItemPopMenu).
 */
public class MessageLayout extends MessageLayoutUI {

    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onMessageOnClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    /** Asked for earlier messages when the list is scrolled to its top. */
    public interface OnLoadMoreHandler {
        void loadMore();
    }

    /**
     * Created together with this layout so its holders can read the listeners back. It is final,
     * so getAdapter and every list edit reach the same list.
     */
    private final MessageListAdapter adapter = new MessageListAdapter(this);
    private OnItemClickListener onItemClickListener;
    private OnLoadMoreHandler loadMoreHandler;
    private PopupWindow popupWindow;

    public MessageLayout(Context context) {
        this(context, null);
    }

    public MessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // canScrollVertically(-1) is false only when nothing lies above, that is, the
                // header row is at the top. This check runs on every idle state there, so the
                // handler may be asked again before its earlier reply has arrived.
                if (newState == SCROLL_STATE_IDLE && !canScrollVertically(-1) && loadMoreHandler != null) {
                    loadMoreHandler.loadMore();
                }
            }
        });
    }

    @Override
    public MessageListAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        // Rebinds every row, so holders already on screen pick up the new listener.
        adapter.notifyDataSetChanged();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setLoadMoreMessageHandler(OnLoadMoreHandler handler) {
        loadMoreHandler = handler;
    }

    /** Puts these messages (oldest first) before the ones shown. */
    public void addEarlier(List<MessageInfo> earlier) {
        // These go to data index 0, which the adapter shows right after its header row.
        adapter.getData().addAll(0, earlier);
        adapter.notifyDataSetChanged();
    }

    /** Adds a message at the bottom, unless it is shown already, and scrolls to it. */
    public void addMessage(MessageInfo info) {
        // A linear scan by getId. A message delivered twice is dropped without a redraw or a
        // scroll.
        for (MessageInfo shown : adapter.getData()) {
            if (shown.getId().equals(info.getId())) {
                return;
            }
        }
        adapter.getData().add(info);
        adapter.notifyDataSetChanged();
        scrollToEnd();
    }

    public void clear() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    public void scrollToEnd() {
        // The header makes the count one more than the number of messages, so this is the last
        // message's position. With 3 messages the count is 4, and position 3 holds data index 2.
        // With no messages it is the header at 0.
        scrollToPosition(adapter.getItemCount() - 1);
    }

    /** The menu of message index (0 = the oldest shown): copy, for text messages. */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        List<PopMenuAction> actions = new ArrayList<>();
        // Only text messages get an action. For any other type the list stays empty and no menu
        // opens.
        if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            PopMenuAction copy = new PopMenuAction();
            copy.setActionName(getContext().getString(R.string.copy_action));
            copy.setActionClickListener((position, data) -> {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("message", String.valueOf(((MessageInfo) data).getExtra())));
                ToastUtil.toastShortMessage(R.string.copy_success);
            });
            actions.add(copy);
        }
        if (actions.isEmpty()) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu_layout, null);
        ListView list = content.findViewById(R.id.pop_menu_list);
        PopDialogAdapter menuAdapter = new PopDialogAdapter();
        list.setAdapter(menuAdapter);
        menuAdapter.setDataSource(actions);
        list.setOnItemClickListener((parent, item, pos, id) -> {
            // pos follows the order in which actions were added. index and messageInfo are the
            // values this menu was opened with.
            actions.get(pos).getActionClickListener().onActionClick(index, messageInfo);
            popupWindow.dismiss();
        });
        // The menu is anchored at the pressed view's left edge and vertical middle, as read from
        // getX and getY.
        popupWindow = PopWindowUtil.popupWindow(content, this, (int) view.getX(), (int) (view.getY() + view.getHeight() / 2));
    }
}
