/*
 * Binds saved payment options into the rows of the checkout list and records which one the
 * customer picks. Each bind fills the row's texts from one SavedOption, masking a phone or
 * shortening a UPI id. It then picks an icon, either decoded from Base64 or loaded from a URL with
 * a tinted placeholder. Every bound holder joins selectedViews and gets a type 0
 * SelectionClickListener, which checks its radio button, unchecks the others, tags the sheet's pay
 * button with the option's PaymentInitiationData and enables it. With selectFirst on, the first
 * bind of row 0 makes that same selection without a tap.
 */
package app.checkout;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.ui.hidden.checkout.SavedOption;
import com.cashfree.pg.ui.hidden.checkout.SavedOptions;

import java.util.HashSet;
import java.util.List;

import strings.StringUtils;

public final class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionViewHolder> {
    /**
     * Holders of bound rows, which the click listener walks to uncheck every holder but the tapped
     * one; as a set it holds a rebound holder only once.
     */
    public final HashSet<PaymentOptionViewHolder> selectedViews = new HashSet<>();
    /**
     * One-shot flag for preselecting row 0: the sheet turns it on after attaching the adapter, and
     * the first bind of row 0 clears it.
     */
    public boolean selectFirst = false;
    public final CFTheme theme;
    public final List<SavedOption> items;
    public final CallbackDispatcher callback;

    public PaymentOptionAdapter(CFTheme theme, SavedOptions checkoutData, CallbackDispatcher callback) {
        this.theme = theme;
        items = checkoutData.options;
        this.callback = callback;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(PaymentOptionViewHolder holder, int position) {
        SavedOption item = items.get(position);
        CFNetworkImageView icon = holder.icon;
        TextView nameText = holder.nameText;
        TextView subtitleText = holder.subtitleText;
        TextView detailText = holder.detailText;
        // A phone takes precedence over a UPI id for the detail line, and rows with neither hide
        // it.
        if (!StringUtils.isEmpty(item.phone)) {
            // masked phone number
            String phone = item.phone;
            // Keeps characters 0-1 and 7-9, so 9876543210 becomes 98XXXXX210; the phone needs at
            // least 10 characters or substring throws, and anything after the tenth is dropped.
            detailText.setText(phone.substring(0, 2) + "XXXXX" + phone.substring(7, 10));
            detailText.setVisibility(View.VISIBLE);
        } else if (item.mode == PaymentMode.UPI_COLLECT) {
            // shortened UPI id: long handles keep their first and last four characters
            String upiId = item.id;
            // Only the text before the first '@' and the part right after it are kept, so anything
            // after a second '@' is lost; a string of only '@' splits into no parts and is shown
            // unchanged.
            String[] parts = upiId.split("@");
            if (parts.length != 0) {
                // Example: abcdefghijklmnop@bank has a 16 character handle and shows as
                // abcd...mnop@bank, while a handle of 11 characters or fewer is shown whole.
                if (parts[0].length() > 11) {
                    String head = parts[0].substring(0, 4);
                    String handle = parts[0];
                    upiId = head + "..." + handle.substring(handle.length() - 4);
                } else {
                    upiId = "" + parts[0];
                }
                if (parts.length > 1) {
                    upiId = upiId + "@" + parts[1];
                }
            }
            detailText.setText(upiId);
            detailText.setVisibility(View.VISIBLE);
        } else {
            detailText.setVisibility(View.GONE);
        }
        // UPI collect rows put the mode label in the title and hide the subtitle; the others show
        // the saved name with the mode label beneath it.
        if (item.mode == PaymentMode.UPI_COLLECT) {
            subtitleText.setVisibility(View.GONE);
            nameText.setText(holder.getModeLabel(item.mode));
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(holder.getModeLabel(item.mode));
            nameText.setText(item.name);
        }
        PaymentMode mode = item.mode;
        // UPI intent rows show the app icon decoded from Base64; with no icon the view is cleared,
        // so a recycled row shows no other option's icon.
        if (mode == PaymentMode.UPI_INTENT) {
            String base64Icon = item.base64Icon;
            if (base64Icon != null) {
                byte[] bytes = Base64.decode(base64Icon, Base64.NO_WRAP);
                // If the bytes are not a decodable image, decodeByteArray returns null and the
                // icon ends up empty.
                icon.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } else {
                icon.setImageDrawable(null);
            }
        } else {
            String iconUrl = item.iconUrl;
            int iconRes;
            // Picks the placeholder drawable by mode; UPI collect and any mode not listed share
            // the UPI drawable.
            switch (mode) {
                case UPI_COLLECT:
                    iconRes = R.drawable.cf_ic_upi;
                    break;
                case WALLET:
                    iconRes = R.drawable.cf_ic_wallet;
                    break;
                case PAY_LATER:
                    iconRes = R.drawable.cf_ic_pay_later;
                    break;
                case NET_BANKING:
                    iconRes = R.drawable.cf_ic_bank_placeholder;
                    break;
                default:
                    iconRes = R.drawable.cf_ic_upi;
                    break;
            }
            Resources resources = holder.itemView.getResources();
            Drawable placeholder = resources.getDrawable(iconRes, null);
            // Tints the placeholder with the theme's navigation bar color; Color.parseColor throws
            // IllegalArgumentException on a string it does not accept.
            int tintColor = Color.parseColor(holder.theme.getNavigationBarBackgroundColor());
            if (placeholder != null) {
                placeholder.setTintList(ColorStateList.valueOf(tintColor));
            }
            icon.loadUrl(iconUrl, placeholder);
        }
        // Row 0 is preselected on its first bind only, so scrolling it back into view keeps the
        // customer's choice.
        if (this.selectFirst && position == 0) {
            this.selectFirst = false;
            holder.radioButton.setChecked(true);
            SavedOption firstItem = items.get(position);
            // Builds the same payment data a tap on this row would, so the pay button is ready
            // without any tap.
            PaymentInitiationData data = new PaymentInitiationData(firstItem.mode);
            data.setName(firstItem.name);
            data.setCode(firstItem.code);
            data.setPhoneNo(firstItem.phone);
            data.setId(firstItem.id);
            // The dispatcher's target is cast to the sheet, so this adapter works only with a
            // dispatcher aimed at a PaymentOptionsBottomSheet.
            PaymentOptionsBottomSheet sheet = (PaymentOptionsBottomSheet) this.callback.target;
            sheet.payButton.setTag(data);
            sheet.payButton.setEnabled(true);
        }
        // A fresh listener is set on each bind so its captured position matches the row this
        // holder now shows.
        holder.container.setOnClickListener(new SelectionClickListener(this, holder, position, 0));
        selectedViews.add(holder);
    }

    @Override
    public final PaymentOptionViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        // Inflated against the list so the row keeps its layout width and height.
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.cf_saved_option_row, group, false);
        return new PaymentOptionViewHolder(view, theme);
    }

    @Override
    public final void onViewRecycled(PaymentOptionViewHolder viewHolder) {
    }
}
