/*
 * Stateless singleton that ChatLayoutCustomizer registers as the message list's group message
 * click listener; it passes each live message to checkLiveAnchor and returns true.
 */
package app.chat.custom;

import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IGroupMessageClickListener;
import com.tencent.qcloud.tim.uikit.modules.message.LiveMessageInfo;

public final class LiveMessageClickHandler implements IGroupMessageClickListener {
    public static final LiveMessageClickHandler INSTANCE = new LiveMessageClickHandler();

    /**
     * The private constructor makes INSTANCE the only instance.
     */
    private LiveMessageClickHandler() {
    }

    @Override
    public final boolean handleLiveMessage(LiveMessageInfo info, String extra) {
        ChatLayoutCustomizer.checkLiveAnchor(info, extra);
        return true;
    }
}
