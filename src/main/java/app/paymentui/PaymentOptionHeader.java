/*
 * Builds the header row for saved payment options. It inflates the header layout into the given
 * parent, tints the icon and its background with the theme's navigation bar color and the title
 * with the primary text color, and passes row clicks to a SectionClickListener with action 3. As a
 * page, it never reports itself expanded and ignores expandSection, so this class gives it no open
 * state.
 */
package app.paymentui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import checkoutui.SectionClickListener;
import pages.BasePaymentPage;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import java.util.List;

public final class PaymentOptionHeader extends BasePaymentPage {
    public final CashfreeNativeCheckoutActivity activity;
    public final OrderDetails details;
    public final List items;

    public PaymentOptionHeader(ViewGroup viewGroup, CFTheme theme, OrderDetails orderDetails, CashfreeNativeCheckoutActivity cashfreeNativeCheckoutActivity, List list) {
        // inflate with a root attaches the layout to viewGroup and returns viewGroup, so the
        // findViewById calls below search the parent's tree.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf_saved_options_header, viewGroup);
        this.activity = cashfreeNativeCheckoutActivity;
        this.details = orderDetails;
        this.items = list;
        TextView headerTitle = view.findViewById(R.id.saved_header_title);
        LinearLayoutCompat iconBackground = view.findViewById(R.id.saved_header_icon_bg);
        AppCompatImageView headerIcon = view.findViewById(R.id.saved_header_icon);
        AppCompatImageView arrow = view.findViewById(R.id.saved_header_arrow);
        // The arrow uses the primary text color when enabled and white when disabled.
        arrow.setImageTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, new int[]{Color.parseColor(theme.getPrimaryTextColor()), Color.WHITE}));
        RelativeLayout headerRow = view.findViewById(R.id.saved_header_row);
        // Color.parseColor throws IllegalArgumentException if a theme color string cannot be
        // parsed.
        int primaryColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        iconBackground.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        headerIcon.setImageTintList(ColorStateList.valueOf(primaryColor));
        headerTitle.setTextColor(textColor);
        headerRow.setOnClickListener(new SectionClickListener(this, 3));
    }

    @Override
    public final boolean isExpanded() {
        return false;
    }

    @Override
    public final void expandSection() {
    }
}
