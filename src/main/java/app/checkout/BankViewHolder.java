/*
 * Holds one bank row's views (container, logo, label and radio) and themes them once at creation.
 * The label takes the theme's primary text colour, and the radio is tinted with the navigation bar
 * colour when checked and grey when not.
 */
package app.checkout;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.view.CFNetworkImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class BankViewHolder extends RecyclerView.ViewHolder implements SelectableHolder {
    public final RelativeLayout container;
    public final CFNetworkImageView logo;
    public final TextView label;
    public final AppCompatRadioButton radio;

    public BankViewHolder(View view, CFTheme theme) {
        super(view);
        this.container = (RelativeLayout) view.findViewById(R.id.rl_checkout_item_container_layout);
        this.logo = (CFNetworkImageView) view.findViewById(R.id.tvOptionLogo);
        this.label = (TextView) view.findViewById(R.id.tvOptionTitle);
        this.radio = (AppCompatRadioButton) view.findViewById(R.id.radioOption);
        // Color.parseColor throws IllegalArgumentException when a theme colour string cannot be
        // parsed, so a bad theme colour makes row creation fail.
        int[] tintColors = {Color.parseColor(theme.getNavigationBarBackgroundColor()), Color.GRAY};
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{-android.R.attr.state_checked}}, tintColors);
        this.label.setTextColor(textColor);
        this.radio.setButtonTintList(colorStateList);
    }
}
