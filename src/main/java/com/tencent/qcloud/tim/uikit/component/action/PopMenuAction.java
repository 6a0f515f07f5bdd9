/*
 * Pairs a menu label with a click listener. PopDialogAdapter shows the label, and the listener
 * receives the tapped position and a data object.
 */
package com.tencent.qcloud.tim.uikit.component.action;

/**
 * One entry of a pop-up menu: its label and what a tap does.
 */
public class PopMenuAction {

    public interface OnActionClickListener {
        void onActionClick(int position, Object data);
    }

    private String actionName;
    private OnActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public OnActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
