/*
 * Builds the net-banking section of the checkout screen. It inflates the section's layout into the
 * given parent, colours the header, the "more" text and the checkbox from the theme, and fills a
 * three-column grid with up to six bank cards. Each card gets an OptionTag and its own
 * NetBankingClickListener, which highlights the card through select and enables the pay button.
 * The header, the "more" text and the pay button share PaymentMethodClickListener instances of
 * kinds 2, 1 and 0. The listeners read and change public fields on this page: expanded,
 * saveMethod, cards and the pay button's tag.
 */
package app.paymentui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cashfree.pg.core.R;
import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import expand.ExpandIconController;
import imageurl.ImageUrlBuilder;
import styling.ButtonStyler;
import pages.BasePaymentPage;

import java.util.ArrayList;
import java.util.List;

public final class NetBankingPage extends BasePaymentPage {

    public final ExpandIconController expander;
    public final RelativeLayout header;
    public final TextView moreText;
    public final LinearLayoutCompat optionsContainer;
    public final MaterialButton payButton;
    public final MaterialCheckBox saveCheckBox;

    public final CFTheme theme;
    public final List<PaymentOption> options;
    public final CashfreeNativeCheckoutActivity activity;
    public final OrderDetails details;

    /**
     * Starts true to match the checkbox, which is checked at the end of the constructor;
     * ToggleCheckListener kind 0 keeps the two in step.
     */
    public boolean saveMethod = true;
    /**
     * The three PaymentMethodClickListener fields differ only by kind: 0 is attached to the pay
     * button, 1 to the "more" text and 2 to the header.
     */
    public final PaymentMethodClickListener payListener = new PaymentMethodClickListener(this, 0);
    public boolean expanded = false;
    /**
     * Holds only the cards shown in the grid, at most six, in the same order as options; select
     * walks this list.
     */
    public final ArrayList<MaterialCardView> cards = new ArrayList<>();
    public final PaymentMethodClickListener moreListener = new PaymentMethodClickListener(this, 1);
    public final PaymentMethodClickListener toggleListener = new PaymentMethodClickListener(this, 2);


    public NetBankingPage(ViewGroup viewGroup, CFTheme theme, OrderDetails orderDetails, CashfreeNativeCheckoutActivity cashfreeNativeCheckoutActivity, List<PaymentOption> options) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Passing true attaches the inflated section to viewGroup, so root is the parent the
        // section was added to, and the findViewById calls below search inside it.
        View root = inflater.inflate(R.layout.cf_net_banking_section, viewGroup, true);

        this.theme = theme;
        this.options = options;
        activity = cashfreeNativeCheckoutActivity;
        this.details = orderDetails;

        TextView bankText = root.findViewById(R.id.nb_header_title);
        LinearLayoutCompat headerLayout = root.findViewById(R.id.nb_icon_bg);
        AppCompatImageView bankIcon = root.findViewById(R.id.nb_header_icon);
        header = root.findViewById(R.id.nb_header);
        optionsContainer = root.findViewById(R.id.nb_options_container);
        GridLayout gridLayout = root.findViewById(R.id.nb_grid);
        expander = new ExpandIconController(root.findViewById(R.id.nb_arrow), theme);
        moreText = root.findViewById(R.id.nb_more_tv);
        payButton = root.findViewById(R.id.nb_pay_btn);
        saveCheckBox = root.findViewById(R.id.nb_save_cb);

        ButtonStyler.stylePayButton(payButton, orderDetails, theme);

        int selectedColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int unselectedColor = Color.GRAY;
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        // Enabled views get the theme colour and disabled views get gray. The checkbox uses this
        // list, so it turns gray while disabled.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{
                                android.R.attr.state_enabled,
                        },
                        new int[]{
                                -android.R.attr.state_enabled,
                        }
                },
                new int[]{
                        selectedColor,
                        unselectedColor
                });
        headerLayout.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
        bankIcon.setImageTintList(ColorStateList.valueOf(selectedColor));
        moreText.setTextColor(selectedColor);
        bankText.setTextColor(textColor);
        saveCheckBox.setButtonTintList(colorStateList);
        // Three columns and two rows give exactly six cells, which matches the six-card limit
        // below.
        gridLayout.setColumnCount(3);
        gridLayout.setRowCount(2);
        // Paying stays off until a card click tags the button with a bank and enables it.
        payButton.setEnabled(false);
        // The list is new at this point, so clearing it has no effect on the first build.
        cards.clear();

        final LayoutInflater optionInflater = LayoutInflater.from(root.getContext());
        {
            // With 8 options, max is 6 and only the first six are shown. With 2 options, max is 2.
            // subList returns a view of options rather than a copy.
            int max = Math.min(options.size(), 6);
            List<PaymentOption> displayOptions = options.subList(0, max);

            for (PaymentOption paymentOption : displayOptions) {
                // The card is inflated with no parent so that the GridLayout.LayoutParams set
                // below are used when it is added to the grid.
                View optionView = optionInflater.inflate(R.layout.cf_item_nb_bank, null);
                MaterialCardView materialCardView = optionView.findViewById(R.id.option_card);
                String nick = paymentOption.getNick();
                String imageUrl = ImageUrlBuilder.buildSized(nick, "128/");
                TextView nameView = optionView.findViewById(R.id.option_name_tv);
                CFNetworkImageView imageView = optionView.findViewById(R.id.nb_bank_logo);
                String name = paymentOption.getSanitizedName();
                // The tag holds the bank code that select compares and the 128-sized logo URL, so
                // the pay path can use them later without looking up the option again.
                OptionTag optionTag = new OptionTag(paymentOption.getCode(), imageUrl, name);
                materialCardView.setTag(optionTag);
                materialCardView.setOnClickListener(new NetBankingClickListener(this, optionTag, materialCardView, paymentOption));
                nameView.setText(name);
                cards.add(materialCardView);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                int margin = 8;
                params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                params.width = GridLayout.LayoutParams.WRAP_CONTENT;
                params.topMargin = margin;
                params.setGravity(Gravity.CENTER);
                // An undefined start with weight 1.0 and FILL lets every column share the grid's
                // width equally, so each row of three cards spreads across the section.
                params.columnSpec = GridLayout.spec(
                        GridLayout.UNDEFINED, 1,
                        GridLayout.FILL, 1.0f);
                optionView.setLayoutParams(params);
                gridLayout.addView(optionView);
                imageView.loadUrl(imageUrl, R.drawable.cf_ic_bank_placeholder);

            }

        }
        // The "more" text appears only when some banks were left out of the grid, for example 7 or
        // more options.
        if (options.size() > 6)
            moreText.setVisibility(View.VISIBLE);
        else
            moreText.setVisibility(View.GONE);
        header.setOnClickListener(toggleListener);
        moreText.setOnClickListener(moreListener);
        payButton.setOnClickListener(payListener);
        // The check listener is attached before setChecked, so saveMethod follows every later
        // change of the checkbox.
        saveCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this, 0));
        saveCheckBox.setChecked(true);
    }

    @Override
    public final void expandSection() {
        optionsContainer.setVisibility(View.VISIBLE);
        expanded = true;
        expander.expand();
        activity.onSectionExpanded(PaymentMode.NET_BANKING);
    }

    /**
     * Clears the highlight from every card whose code differs from the given code; the matching
     * card keeps its stroke. Passing -1 clears all and disables paying.
     */
    public final void select(int code) {
        // A card's tag is always the OptionTag set in the constructor, so this cast holds for
        // every card in the list.
        for (MaterialCardView card : cards) {
            int id = ((OptionTag) card.getTag()).code;
            boolean selected = code == id;
            if (!selected) {
                card.setStrokeColor(ContextCompat.getColor(card.getContext(), android.R.color.transparent));
            }

        }
        if (code == -1) {
            payButton.setEnabled(false);
        }
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }
}
