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

/** The UPI apps installed on the device: the apps that open upi://pay links. */
public final class CFUPIUtil {
  private CFUPIUtil() {
  }

  public interface UPIAppsCallback {
    void onUPIAppsFetched(ArrayList<CFUPIApp> apps);
  }

  /** Finds the installed UPI apps and hands them to the callback (on the calling thread). */
  public static void a(Context context, UPIAppsCallback callback) {
    PackageManager packageManager = context.getPackageManager();
    ArrayList<CFUPIApp> apps = new ArrayList<>();
    for (ResolveInfo info : packageManager.queryIntentActivities(
        new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay")), 0)) {
      String icon = "";
      try {
        icon = new String(encodeIcon(info.loadIcon(packageManager)));
      } catch (Exception e) {
        // the app keeps an empty icon
      }
      apps.add(new CFUPIApp(info.activityInfo.packageName, icon, String.valueOf(info.loadLabel(packageManager))));
    }
    callback.onUPIAppsFetched(apps);
  }

  /** The drawable as a Base64 (NO_WRAP) PNG, 96 px square at most. */
  public static byte[] encodeIcon(Drawable drawable) throws Exception {
    int width = drawable.getIntrinsicWidth() > 0 ? Math.min(drawable.getIntrinsicWidth(), 96) : 96;
    int height = drawable.getIntrinsicHeight() > 0 ? Math.min(drawable.getIntrinsicHeight(), 96) : 96;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(new Canvas(bitmap));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    return Base64.encode(out.toByteArray(), Base64.NO_WRAP);
  }
}
