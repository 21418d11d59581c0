/*
 * Robolectric tests, with native graphics, of CFNetworkImageView and the ImageCacheStore behind
 * it. show() loads a URL with a placeholder, checks that the placeholder appears at once, waits on
 * the store's executor by blocking on an empty task, then drains the main looper so the loaded
 * image reaches the view. The first test serves a 3×2 PNG from a local HttpServer and counts the
 * requests. The second writes rows directly with IconCacheTask and checks how old and surplus
 * entries are pruned.
 */
package com.cashfree.pg.core.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import database.ImageCacheStore;
import holders.ObjectHolder;
import icons.IconCacheTask;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CFNetworkImageViewTest {
  private static CFNetworkImageView show(String url) throws Exception {
    CFNetworkImageView view = new CFNetworkImageView(RuntimeEnvironment.getApplication(), null);
    ColorDrawable placeholder = new ColorDrawable(0xff00ff00);
    view.loadUrl(url, placeholder);
    assertEquals(placeholder, view.getDrawable());
    // The test relies on this empty task finishing only after the load that was queued before it.
    ObjectHolder.imageStore(view.getContext()).executor.submit(() -> { }).get();
    shadowOf(Looper.getMainLooper()).idle();
    return view;
  }

  @Test
  public void showsTheFetchedImageThenTheCachedOne() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
    AtomicInteger requests = new AtomicInteger();
    // Port 0 lets the system choose a free port, which is read back when building the URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      requests.incrementAndGet();
      exchange.sendResponseHeaders(200, png.size());
      exchange.getResponseBody().write(png.toByteArray());
      exchange.close();
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/bank.png";
    try {
      assertEquals(3, ((BitmapDrawable) show(url).getDrawable()).getBitmap().getWidth());
    } finally {
      // The server is stopped before the second show, so the second image can only come from the
      // cache. This is why requests stays at 1.
      server.stop(0);
    }
    assertEquals(2, ((BitmapDrawable) show(url).getDrawable()).getBitmap().getHeight());
    assertEquals(1, requests.get());
    // With the server gone and no cached entry for this URL, the load fails and the placeholder
    // ColorDrawable remains.
    assertTrue(show(url + "?missing").getDrawable() instanceof ColorDrawable);
  }

  @Test
  public void dropsImagesOlderThanThirtyDaysThenAllButTheFiftyUsedLast() throws Exception {
    ImageCacheStore cache = ObjectHolder.imageStore(RuntimeEnvironment.getApplication());
    long now = System.currentTimeMillis() / 1000;
    // The timestamps are in seconds. "old" is stamped exactly 2592000 seconds (30 × 86400) ago,
    // and the 55 app entries are stamped now − 0 through now − 54.
    new IconCacheTask(cache, "old", new byte[]{1}, now - 2592000, 0).run();
    for (int i = 0; i < 55; i++) {
      new IconCacheTask(cache, "upi:/app" + i, new byte[]{1}, now - i, 0).run();
    }
    // A new ImageCacheStore prunes on creation, and blocking on its executor waits for that
    // pruning. Of the 55 recent entries, app0 to app49 (the newest) survive and app50 to app54 are
    // dropped.
    new ImageCacheStore(RuntimeEnvironment.getApplication()).executor.submit(() -> { }).get();
    assertEquals(50, DatabaseUtils.queryNumEntries(cache.helper.getReadableDatabase(), "IMAGES"));
    assertNull(cache.get("old"));
    assertNotNull(cache.get("upi:/app49"));
    assertNull(cache.get("upi:/app50"));
  }
}
