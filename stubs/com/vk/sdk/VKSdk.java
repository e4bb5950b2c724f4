// Stand-in for the VK sign-in SDK (com.vk:androidsdk, a sign-in host that is not rebuilt): there is
// no VK app or login page here, so a login starts nothing and its result is a cancel.
package com.vk.sdk;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import com.vk.sdk.api.VKError;

public class VKSdk {
    private static boolean loginPending;

    public static void customInitialize(Context context, int appId, String apiVersion) {
    }

    public static void login(Activity activity, String... scope) {
        loginPending = true;
    }

    /** Answers the pending login, if any, with a cancel. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (!loginPending) return false;
        loginPending = false;
        callback.onError(new VKError(VKError.VK_CANCELED));
        return true;
    }
}
