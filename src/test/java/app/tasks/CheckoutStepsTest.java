/*
 * Drives the native checkout under Robolectric to check its UPI section and two dispatcher steps.
 * The first test installs eight apps that answer upi: links and opens a UPI-only checkout for an
 * active order against a local gateway. It then idles the main looper until the app grid fills,
 * and checks the tiles, the icon cache and the More sheet. The second test runs DispatchRunnable
 * with codes 13 and 12 on a shown dialog and on an integrity handler, and checks that each step
 * took effect.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;
import app.checkout.UpiAppsBottomSheet;
import androidx.gridlayout.widget.GridLayout;
import com.cashfree.pg.core.hidden.payment.handler.GooglePlayIntegrityHandler;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.api.CFPaymentComponent;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.checkout.PendingDialog;
import database.ImageCacheStore;
import example.CheckoutFlows;
import gateway.CheckoutConfigRoute;
import gateway.GatewayStandIn;
import holders.ObjectHolder;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checkout's steps in the dispatchers: the installed UPI apps and their grid, a dialog closed, a wait ended. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutStepsTest {
  private final Application app = RuntimeEnvironment.getApplication();

  @Test
  public void theUpiSectionShowsFiveAppsAndMoreForTheRestAndCachesTheirIcons() throws Exception {
    // Each of the eight packages gets an activity with a VIEW filter for the upi scheme in the
    // DEFAULT category, so a query for UPI handlers finds all eight; eight is more than the grid
    // shows, which forces a More tile.
    for (int i = 0; i < 8; i++) {
      PackageInfo info = new PackageInfo();
      info.packageName = "upi.app" + i;
      info.applicationInfo = new ApplicationInfo();
      info.applicationInfo.packageName = info.packageName;
      info.applicationInfo.nonLocalizedLabel = "App " + i;
      shadowOf(app.getPackageManager()).installPackage(info);
      ComponentName screen = new ComponentName(info.packageName, info.packageName + ".Pay");
      shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
      IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addDataScheme("upi");
      shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }
    GatewayStandIn gateway = GatewayStandIn.start();
    CashfreeNativeCheckoutActivity activity;
    try {
      // The config route and the ACTIVE order must exist before the checkout opens; the gateway is
      // stopped in finally once opening returns, whether or not it threw.
      CheckoutConfigRoute.register(gateway);
      CheckoutFlows.createOrder(gateway, "order_u1", "ACTIVE");
      activity = CheckoutFlows.open("order_u1", new CFPaymentComponent.CFPaymentComponentBuilder()
          .add(CFPaymentComponent.CFPaymentModes.UPI).build());
    } finally {
      gateway.stop();
    }
    GridLayout grid = null;
    // The grid fills after the activity opens, so this waits up to 100 rounds of 20 ms, about two
    // seconds, idling the main looper each time and stopping as soon as the grid has children.
    for (int i = 0; i < 100 && (grid == null || grid.getChildCount() == 0); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
      grid = activity.findViewById(R.id.apps_grid_layout);
    }
    // Six children are five app tiles followed by the More tile at index 5.
    assertEquals(6, grid.getChildCount());
    assertEquals("More", ((TextView) grid.getChildAt(5).findViewById(R.id.option_name_tv)).getText().toString());
    ImageCacheStore cache = ObjectHolder.imageStore(app);
    // The cache key is "upi:/" plus the first card's tag; the lookup is submitted to the cache's
    // own executor and awaited with get().
    String first = "upi:/" + grid.getChildAt(0).findViewById(R.id.option_card).getTag();
    assertNotNull(cache.executor.submit(() -> cache.get(first)).get());
    // Clicking the More tile must make the activity show the UPI apps bottom sheet.
    grid.getChildAt(5).findViewById(R.id.option_card).performClick();
    assertTrue(activity.shownDialog instanceof UpiAppsBottomSheet);
  }

  @Test
  public void closesTheDialogAndEndsTheIntegrityWait() {
    Dialog dialog = new Dialog(app);
    dialog.show();
    // Code 13 on a PendingDialog dismisses the dialog it wraps.
    new DispatchRunnable(new PendingDialog(dialog), 13).run();
    assertFalse(dialog.isShowing());
    AtomicBoolean wentOn = new AtomicBoolean();
    // Code 12 on the integrity handler runs the continuation it was built with, which sets the
    // flag.
    new DispatchRunnable(new GooglePlayIntegrityHandler(() -> wentOn.set(true)), 12).run();
    assertTrue(wentOn.get());
  }
}
