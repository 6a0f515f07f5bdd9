/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. A business error: the reply is still HTTP 200, with this code and msg.
 */
package com.torteren.stubserver;

final class ApiError extends Exception {

    private static final long serialVersionUID = 1L;

    static final int BAD_REQUEST = 1001;
    static final int ACCOUNT_EXISTS = 1002;
    static final int NO_ACCOUNT = 1003;
    static final int WRONG_PASSWORD = 1004;
    static final int BAD_SMS_CODE = 1005;
    /** The client reacts to this one: the device is new and the login needs an SMS code. */
    static final int NEW_DEVICE = 1009;
    static final int BAD_TOKEN = 401;
    static final int NO_SUCH_PATH = 404;
    static final int SERVER_ERROR = 500;

    final int code;

    ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
