// Stand-in for the VK sign-in SDK (see VKSdk): the result callback of a login.
package com.vk.sdk;

import com.vk.sdk.api.VKError;

public interface VKCallback<T> {
    void onResult(T result);

    void onError(VKError error);
}
