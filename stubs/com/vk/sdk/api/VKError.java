// Stand-in for the VK sign-in SDK (see com.vk.sdk.VKSdk): the error of a login.
package com.vk.sdk.api;

public class VKError {
    public static final int VK_API_ERROR = -101;
    public static final int VK_CANCELED = -102;

    public final int errorCode;
    public VKError apiError;
    public Exception httpError;
    public String errorMessage;

    public VKError(int errorCode) {
        this.errorCode = errorCode;
    }
}
