/*
 * Builds the pay-later section of the checkout screen. It inflates the section's layout, colours
 * it from the theme, and adds one card per pay-later option to a three-column grid. All cards
 * share one PayLaterClickListener of kind 2, and the header and pay button use kinds 1 and 0. The
 * phone field has an InputWatcher of kind 1 attached and is prefilled from the customer. The save
 * checkbox drives saveMethod through ToggleCheckListener kind 1. The click listeners read and
 * change public fields such as expanded, saveMethod, cards and the pay button's tag.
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
import com.cashfree.pg.core.hidden.network.response.models.config.Customer;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.checkout.InputWatcher;
import expand.ExpandIconController;
import imageurl.ImageUrlBuilder;
import styling.ButtonStyler;
import pages.BasePaymentPage;
import strings.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class PayLaterPage extends BasePaymentPage {

    public final ExpandIconController expander;
    public final RelativeLayout header;
    public final LinearLayoutCompat optionsContainer;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final MaterialButton payButton;
    public final MaterialCheckBox saveCheckBox;

    /**
     * Set to true in the constructor and then kept equal to the checkbox state by
     * ToggleCheckListener kind 1. The pay action sends it with the payment data.
     */
    public boolean saveMethod;
    public final PayLaterClickListener payListener;
    public boolean expanded;
    /**
     * One card per option, in the order of options. select compares each card's tag to the chosen
     * option.
     */
    public final ArrayList<MaterialCardView> cards;
    public final PayLaterClickListener headerListener;
    public final PayLaterClickListener optionListener;
    public final CFTheme theme;
    public final List<PaymentOption> options;
    public final CashfreeNativeCheckoutActivity activity;


    public PayLaterPage(ViewGroup viewGroup, List<PaymentOption> options, OrderDetails details, Customer customer, CFTheme theme, CashfreeNativeCheckoutActivity cfNativeCheckoutActivity) {
        // The listeners are created before any view exists, but they are only attached after the
        // views are found below, so no tap can reach them early.
        this.saveMethod = true;
        this.payListener = new PayLaterClickListener(this, 0);
        this.expanded = false;
        this.cards = new ArrayList<>();
        this.headerListener = new PayLaterClickListener(this, 1);
        this.optionListener = new PayLaterClickListener(this, 2);

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // The section is attached to viewGroup, and root is the parent that the view lookups
        // search.
        View root = inflater.inflate(R.layout.cf_pay_later_section, viewGroup, true);

        this.theme = theme;
        this.options = options;
        activity = cfNativeCheckoutActivity;
        LinearLayoutCompat headerLayout = root.findViewById(R.id.pl_icon_bg);
        AppCompatImageView headerIcon = root.findViewById(R.id.pl_header_icon);
        TextView headerTitle = root.findViewById(R.id.pl_header_title);
        header = root.findViewById(R.id.pl_header);
        optionsContainer = root.findViewById(R.id.pl_options_container);
        GridLayout gridLayout = root.findViewById(R.id.pl_grid);
        phoneInput = root.findViewById(R.id.pl_phone_input);
        phoneLayout = root.findViewById(R.id.pl_phone_layout);
        expander = new ExpandIconController(root.findViewById(R.id.pl_arrow), theme);
        payButton = root.findViewById(R.id.pl_pay_btn);
        saveCheckBox = root.findViewById(R.id.pl_save_cb);

        ButtonStyler.stylePayButton(payButton, details, theme);
        int selectedColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
        int unselectedColor = Color.GRAY;
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        // Two states: the first entry matches enabled views and the second matches disabled ones.
        // They pair by index with colors, so enabled views show the theme colour and disabled
        // views show gray.
        int[][] states = new int[][]{
                new int[]{
                        android.R.attr.state_enabled,
                },
                new int[]{
                        -android.R.attr.state_enabled,
                }
        };
        int[] colors = new int[]{
                selectedColor,
                unselectedColor
        };
        headerLayout.setBackgroundTintList(ColorStateList.valueOf(selectedColor));
        headerIcon.setImageTintList(ColorStateList.valueOf(selectedColor));
        phoneLayout.setBoxStrokeColor(selectedColor);
        ColorStateList colorStateList = new ColorStateList(states, colors);
        phoneLayout.setHintTextColor(colorStateList);
        // The checkbox gets its own ColorStateList built from the same states and colours as the
        // hint's list.
        saveCheckBox.setButtonTintList(new ColorStateList(states, colors));
        headerTitle.setTextColor(textColor);
        // Only the column count is set, so the grid grows by rows: five options fill one row of
        // three and a second row of two.
        gridLayout.setColumnCount(3);

        // Paying stays off until a card is picked and the phone holds 10 characters.
        payButton.setEnabled(false);

        cards.clear();
        final LayoutInflater optionInflater = LayoutInflater.from(root.getContext());
        // Every option gets a card here; unlike net banking, there is no cap on how many are
        // shown.
        for (PaymentOption paymentOption : this.options) {
            View option = optionInflater.inflate(R.layout.cf_item_pay_later, null);
            MaterialCardView card = option.findViewById(R.id.option_card);
            // The tag is the PaymentOption itself. select compares tags by reference, so only this
            // exact object marks the card as chosen.
            card.setTag(paymentOption);
            // One shared listener serves every card; it finds the chosen option from the clicked
            // view's tag.
            card.setOnClickListener(optionListener);
            CFNetworkImageView iconPayLater = option.findViewById(R.id.pay_later_logo);
            String imageUrl = ImageUrlBuilder.build(paymentOption.getNick());
            iconPayLater.loadUrl(imageUrl, R.drawable.cf_ic_pay_later);
            TextView nameView = option.findViewById(R.id.option_name_tv);
            String name = paymentOption.getSanitizedName();
            nameView.setText(name);
            cards.add(card);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            int margin = 8;
            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.width = GridLayout.LayoutParams.WRAP_CONTENT;
            params.topMargin = margin;
            params.setGravity(Gravity.CENTER);
            params.columnSpec = GridLayout.spec(
                    GridLayout.UNDEFINED, 1,
                    GridLayout.FILL, 1.0f);
            option.setLayoutParams(params);
            gridLayout.addView(option);
        }
        header.setOnClickListener(headerListener);
        payButton.setOnClickListener(payListener);
        phoneInput.addTextChangedListener(new InputWatcher(this, 1));
        // Prefills the phone when the customer has one, so a single card click can enable paying.
        // It is set after the watcher is attached, so a "+91" or "0" prefix is trimmed as typed input is.
        if (!StringUtils.isEmpty(customer.getPhone())) {
            phoneInput.setText(customer.getPhone());
        }
        // The listener is attached before setChecked, so saveMethod follows every later change of
        // the checkbox.
        saveCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this, 1));
        saveCheckBox.setChecked(true);
    }

    @Override
    public final void expandSection() {
        optionsContainer.setVisibility(View.VISIBLE);
        expanded = true;
        expander.expand();
        activity.onSectionExpanded(PaymentMode.PAY_LATER);
    }

    /**
     * Removes the highlight from every card except the one tagged with this same object. A null
     * tag matches no card, so all highlights are cleared and paying is turned off.
     */
    public final void select(PaymentOption tag) {
        for (MaterialCardView card : cards) {
            if (card.getTag() != tag) {
                card.setStrokeColor(ContextCompat.getColor(card.getContext(), android.R.color.transparent));
            }
        }
        if (tag == null) {
            payButton.setEnabled(false);
        }
    }

    @Override
    public final boolean isExpanded() {
        return expanded;
    }
}
