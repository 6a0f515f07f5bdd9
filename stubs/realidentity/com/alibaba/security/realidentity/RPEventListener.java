/*
 * Stand-in for Alibaba Cloud's real-person verification SDK (not served by Maven): the callback
 * of RPVerify.start, called once on the main thread.
 */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    /**
     * @param result the outcome
     * @param code   "1" passed, "-1" the user quit, other codes failed
     * @param msg    a description of the outcome
     */
    public abstract void onFinish(RPResult result, String code, String msg);
}
