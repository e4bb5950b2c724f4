/*
 * Builds an implementation of interface a by reflection and caches it in static fields once a
 * build succeeds; any failure is swallowed, so callers may get null.
 */
package com.facebook.a0.a.a;

import com.facebook.a0.c.f_2;
import com.facebook.a0.d.h_2;
import com.facebook.a0.e.e_2;

public class b {

  private static a b = null;
  private static boolean a = false;

  public static a a(f_2 bitmapFactory, e_2 executorSupplier,
      h_2<com.facebook.cache.common.b, com.facebook.a0.h.b> imageCache) {
    // The flag turns true only after a non-null result, so each call retries until one build
    // succeeds; after that the arguments are ignored and the cached instance is returned.
    if (!a) {
      try {
        // Needs a public constructor taking exactly (f_2, e_2, h_2); any Throwable, including a
        // missing class, leaves b unchanged.
        b = (a) Class.forName("com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl")
            .getConstructor(f_2.class, e_2.class, h_2.class)
            .newInstance(bitmapFactory, executorSupplier, imageCache);
      } catch (Throwable e) {
        // ignore
      }

      if (b != null) {
        a = true;
      }
    }
    return b;
  }
}
