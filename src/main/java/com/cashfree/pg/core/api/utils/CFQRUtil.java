package com.cashfree.pg.core.api.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/** Reads the QR image the gateway sends: Base64 PNG, optionally as a data url ("data:image/png;base64,..."). */
public final class CFQRUtil {
  private CFQRUtil() {
  }

  /** The image, or null if the text holds none. */
  public static Bitmap getBitmapFromBase64Icon(String base64) {
    if (base64 == null) {
      return null;
    }
    // Without a comma, indexOf gives -1, so +1 = 0 and the whole text is decoded; with a data url,
    // only the part after the first comma is. Text that is not valid Base64 makes decode throw.
    byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
    // decodeByteArray returns null when the bytes are not an image.
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }
}
