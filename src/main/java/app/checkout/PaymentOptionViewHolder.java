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

/**
 * Row holder for a payment option; colors come from the theme at construction and are not
 * refreshed later.
 */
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
        container = (RelativeLayout) view.findViewById(2131296763);
        icon = (CFNetworkImageView) view.findViewById(2131296351);
        nameText = (TextView) view.findViewById(2131296354);
        detailText = (TextView) view.findViewById(2131296967);
        subtitleText = (TextView) view.findViewById(2131296353);
        radioButton = (AppCompatRadioButton) view.findViewById(2131296767);
        this.theme = theme;
        // Checked radio buttons use the theme navigation bar color, unchecked ones a fixed gray
        // (-7829368, 0xFF888888).
        int[] colors = {Color.parseColor(theme.getNavigationBarBackgroundColor()), -7829368};
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        int[][] states = {{android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        nameText.setTextColor(textColor);
        detailText.setTextColor(textColor);
        subtitleText.setTextColor(textColor);
        radioButton.setButtonTintList(new ColorStateList(states, colors));
    }

    public final String getModeLabel(PaymentMode mode) {
        // Branches on enum ordinals, so reordering PaymentMode constants changes which label is
        // shown; ordinals 4 and 5, like the default, give the same upper cased string.
        int ordinal = mode.ordinal();
        View itemView = this.itemView;
        switch (ordinal) {
            case 4:
            case 5:
                return itemView.getResources().getString(2131755085).toUpperCase(Locale.ROOT);
            case 6:
                return itemView.getResources().getString(2131755086);
            case 7:
                return itemView.getResources().getString(2131755084);
            case 2:
                return itemView.getResources().getString(2131755083);
            default:
                return itemView.getResources().getString(2131755085).toUpperCase(Locale.ROOT);
        }
    }
}
