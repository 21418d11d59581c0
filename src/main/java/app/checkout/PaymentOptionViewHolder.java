/*
 * Holds the views of one saved-option row and styles them from the theme once, when the holder is
 * created. Text colors and the radio button's checked and unchecked tints are set here, so binding
 * only fills in content. getModeLabel turns a payment mode into the row's label text.
 */
package app.checkout;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.view.CFNetworkImageView;

import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

public final class PaymentOptionViewHolder extends RecyclerView.ViewHolder implements SelectableHolder {
    public final RelativeLayout container;
    public final CFNetworkImageView icon;
    public final TextView nameText;
    public final TextView detailText;
    public final TextView subtitleText;
    public final AppCompatRadioButton radioButton;
    public final CFTheme theme;

    public PaymentOptionViewHolder(View view, CFTheme theme) {
        super(view);
        // The row layout must contain all six ids: a missing id yields null, and a view of another
        // type fails the cast.
        container = (RelativeLayout) view.findViewById(R.id.saved_option_container);
        icon = (CFNetworkImageView) view.findViewById(R.id.saved_option_icon);
        nameText = (TextView) view.findViewById(R.id.saved_option_name);
        detailText = (TextView) view.findViewById(R.id.saved_option_detail);
        subtitleText = (TextView) view.findViewById(R.id.saved_option_mode);
        radioButton = (AppCompatRadioButton) view.findViewById(R.id.saved_option_radio);
        this.theme = theme;
        // Checked radio buttons use the theme navigation bar color, unchecked ones a fixed gray.
        int[] colors = {Color.parseColor(theme.getNavigationBarBackgroundColor()), Color.GRAY};
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        // The state list matches from the top, so a checked button takes the first color and any
        // other button the gray.
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        nameText.setTextColor(textColor);
        detailText.setTextColor(textColor);
        subtitleText.setTextColor(textColor);
        radioButton.setButtonTintList(new ColorStateList(states, colors));
    }

    public final String getModeLabel(PaymentMode mode) {
        // UPI collect and intent, like the default, give the same upper cased string.
        switch (mode) {
            case UPI_COLLECT:
            case UPI_INTENT:
                // Locale.ROOT keeps the upper casing independent of the device language, for
                // instance of the Turkish dotted and dotless i.
                return itemView.getResources().getString(R.string.cf_mode_upi).toUpperCase(Locale.ROOT);
            case WALLET:
                // Wallet, pay-later and net banking labels come back as the resources hold them,
                // without upper casing.
                return itemView.getResources().getString(R.string.cf_mode_wallet);
            case PAY_LATER:
                return itemView.getResources().getString(R.string.cf_mode_pay_later);
            case NET_BANKING:
                return itemView.getResources().getString(R.string.cf_mode_net_banking);
            default:
                return itemView.getResources().getString(R.string.cf_mode_upi).toUpperCase(Locale.ROOT);
        }
    }
}
