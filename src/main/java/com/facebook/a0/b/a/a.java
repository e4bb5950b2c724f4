/*
 * Creates an h_2.b builder for the context, registers a new b that wraps the given OkHttpClient on
 * it, and returns the builder.
 */
package com.facebook.a0.b.a;

import android.content.Context;

import com.facebook.a0.e.h_2;

import okhttp3.OkHttpClient;

public class a {
    public static h_2.b a(Context context, OkHttpClient instance) {
        h_2.b builder = h_2.b(context);
        builder.a(new b(instance));
        return builder;
    }
}
