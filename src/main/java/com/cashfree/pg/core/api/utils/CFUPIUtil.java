package com.cashfree.pg.core.api.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/** The UPI apps installed on the device: the apps that handle a upi://pay intent. */
public final class CFUPIUtil {
  private CFUPIUtil() {
  }

  /** Receives the installed UPI apps. */
  public interface UPIAppsCallback {
    void onUPIApps(ArrayList<CFUPIApp> apps);
  }

  /** Finds the installed UPI apps and hands them to the callback. */
  public static void getInstalledUPIApps(Context context, UPIAppsCallback callback) {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
    ArrayList<CFUPIApp> apps = new ArrayList<>();
    // There is one entry per matching activity, so an app with two handlers is listed twice.
    for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
      String icon = "";
      try {
        // The Base64 output is ASCII only, so the default charset decodes it unchanged.
        icon = new String(encodeIcon(info.loadIcon(packageManager)));
      } catch (Exception e) {
        // an app whose icon can't be drawn is listed without one
      }
      apps.add(new CFUPIApp(info.activityInfo.packageName, icon, String.valueOf(info.loadLabel(packageManager))));
    }
    // Runs synchronously on the caller's thread; the list is empty when no app matches.
    callback.onUPIApps(apps);
  }

  /** The drawable as Base64 (no wrap) PNG bytes. */
  public static byte[] encodeIcon(Drawable drawable) throws Exception {
    // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so each
    // side is at least 1 pixel.
    int width = Math.max(drawable.getIntrinsicWidth(), 1);
    int height = Math.max(drawable.getIntrinsicHeight(), 1);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(new Canvas(bitmap));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // PNG is lossless, so the quality of 100 is ignored.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    // NO_WRAP gives a single line with no line breaks.
    return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
  }
}
