/*
 * Interface whose implementations turn a Bitmap.Config into two imagepipeline decoder objects and
 * build another object from a Context.
 */
package com.facebook.a0.a.a;

import android.content.Context;
import android.graphics.Bitmap;

public interface a {
  com.facebook.imagepipeline.decoder.b a(Bitmap.Config bitmapConfig);
  com.facebook.imagepipeline.decoder.b b(Bitmap.Config bitmapConfig);
  com.facebook.a0.g.a a(Context context);
}
