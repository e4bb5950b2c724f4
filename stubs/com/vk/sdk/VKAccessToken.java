// Stand-in for the VK sign-in SDK (see VKSdk): the token of a login, never issued here.
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String email;
}
