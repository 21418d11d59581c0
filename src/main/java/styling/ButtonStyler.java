/*
 * Styles a pay button from the theme and the order: the background tint follows the enabled state,
 * the text takes the navigation bar text colour, and the label shows currency and amount.
 */
package styling;

import android.content.res.ColorStateList;
import android.graphics.Color;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.google.android.material.button.MaterialButton;

import java.util.Locale;

/** Gives a section's pay button its look: the theme's button colour (grey while disabled) and the order's amount. */
public final class ButtonStyler {
  private ButtonStyler() {
  }

  public static void stylePayButton(MaterialButton button, OrderDetails order, CFTheme theme) {
    // ColorStateList takes the first row that matches, so an enabled button gets the theme colour
    // and a disabled one matches only the second row and turns grey.
    int[][] states = {{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}};
    button.setBackgroundTintList(new ColorStateList(states,
        new int[]{Color.parseColor(theme.getButtonBackgroundColor()), Color.GRAY}));
    button.setTextColor(Color.parseColor(theme.getNavigationBarTextColor()));
    if (order != null) {
      // Locale.ROOT keeps a dot as the decimal mark, e.g. INR and 1499.5 give "Pay INR 1499.50"; a
      // null order leaves the label unchanged.
      button.setText(String.format(Locale.ROOT, "Pay %s %.2f", order.getOrderCurrency(), order.getOrderAmount()));
    }
  }
}
