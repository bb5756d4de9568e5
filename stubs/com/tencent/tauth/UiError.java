// Stand-in for the QQ sign-in SDK's error (a sign-in service, not rebuilt): a code and a message.
package com.tencent.tauth;

public class UiError {

    public final int errorCode;
    public final String errorMessage;

    /**
     * Unlike the QQ SDK's UiError, no errorDetail.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode: " + errorCode + ", errorMsg: " + errorMessage;
    }
}
