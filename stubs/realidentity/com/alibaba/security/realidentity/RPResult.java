/*
 * Stand-in for Alibaba Cloud's real-person verification SDK (not served by Maven): the outcome of
 * one verification, passed to RPEventListener.onFinish with a result code ("1" passed, "-1" the
 * user quit, anything else failed).
 */
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
