/*
 * The host wires it with setMessageHandler, setStartActivityListener and setGroup, then adds
 * actions to the more panel. A send click hands the untrimmed text to the handler and clears the
 * box. The "@" watcher calls back so a member can be picked, and updateInputText then appends that
 * member's name. The more button toggles the panel, and any action click hides it.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

/**
 * The input bar of a chat: the text box, the send button and the "more" button that opens the
 * panel of actions (red packet, transfer ...). Typing "@" in a group chat asks for a member.
 */
public class InputLayout extends LinearLayout {

    /**
     * Only onStartGroupMemberSelectActivity is called here, from the "@" watcher.
     */
    public interface onStartActivityListener {
        void onStartGroupMemberSelectActivity();

        boolean handleStartGroupLiveActivity();
    }

    /** Sends the typed text. */
    public interface MessageHandler {
        void sendMessage(String text);
    }

    private final EditText input;
    private final View sendButton;
    private final LinearLayout morePanel;
    private onStartActivityListener startActivityListener;
    private MessageHandler messageHandler;
    /**
     * Set through setGroup. Typing "@" asks for a member only while this is true.
     */
    private boolean group;

    public InputLayout(Context context) {
        this(context, null);
    }

    public InputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input_layout, this, true);
        input = findViewById(R.id.chat_message_input);
        sendButton = findViewById(R.id.send_btn);
        morePanel = findViewById(R.id.more_groups);
        // Toggles the panel: if it is visible it becomes gone, otherwise it becomes visible.
        findViewById(R.id.more_btn).setOnClickListener(v ->
                morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
        sendButton.setOnClickListener(v -> {
            String text = input.getText().toString();
            // Whitespace-only text is not sent. The text that is sent keeps its spaces, and the
            // box clears only after the handler has it.
            if (TextUtils.isEmpty(text.trim()) || messageHandler == null) {
                return;
            }
            messageHandler.sendMessage(text);
            input.setText("");
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count 1 means a single character was inserted at start. So typing "@" triggers
                // this, but pasting "@a" or deleting does not.
                if (group && count == 1 && s.charAt(start) == '@' && startActivityListener != null) {
                    startActivityListener.onStartGroupMemberSelectActivity();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setMessageHandler(MessageHandler handler) {
        messageHandler = handler;
    }

    public void setStartActivityListener(onStartActivityListener listener) {
        startActivityListener = listener;
    }

    /** Adds an action to the "more" panel. */
    public void addAction(InputMoreActionUnit action) {
        // The item is inflated against the panel for its layout params but added by addView below,
        // so it is added only once.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.chat_input_more_action, morePanel, false);
        ((ImageView) item.findViewById(R.id.more_action_icon)).setImageResource(action.getIconResId());
        ((TextView) item.findViewById(R.id.more_action_title)).setText(action.getTitleId());
        item.setOnClickListener(v -> {
            // The panel is hidden before the action runs, and also when the action has no
            // listener.
            morePanel.setVisibility(GONE);
            if (action.getOnClickListener() != null) {
                action.getOnClickListener().onClick(v);
            }
        });
        morePanel.addView(item);
    }

    /** Completes the "@" just typed with the chosen member's name. */
    public void updateInputText(String name, String id) {
        // Nothing is added when both name and id are empty.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(id)) {
            return;
        }
        // The typed "@" stays, so choosing Alice gives "@Alice " with a trailing space. The id is
        // used when the name is empty.
        input.append((TextUtils.isEmpty(name) ? id : name) + " ");
        // Puts the cursor after the inserted name.
        input.setSelection(input.getText().length());
    }
}
