/*
 * Builds the wallet payment section by inflating the layout into the parent, theming it from
 * CFTheme and adding one clickable card per PaymentOption to a three-column grid. The header,
 * cards and pay button are wired to OptionClickListener with action codes 1, 2 and 0. Those
 * listeners read and write this view's public fields: expanded, saveMethod, the phone input, and
 * the pay button's tag and enabled state. Pay starts disabled, a card click with a 10-character
 * phone can enable it, and clearSelection(null) disables it again.
 */
package app.paymentui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.view.CFNetworkImageView;
import com.cashfree.pg.core.hidden.network.response.models.config.Customer;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import app.checkout.InputWatcher;
import expand.ExpandIconController;
import imageurl.ImageUrlBuilder;
import pages.BasePaymentPage;
import strings.StringUtils;
import styling.ButtonStyler;

public final class WalletPaymentView extends BasePaymentPage {

	public final CashfreeNativeCheckoutActivity activity;
	public final CFTheme theme;
	public final ExpandIconController iconController;
	public final GridLayout optionGrid;
	public final LinearLayoutCompat optionsLayout;
	public final List<PaymentOption> paymentOptions;
	public final MaterialButton payButton;
	public final MaterialCheckBox saveCheckBox;
	public final OptionClickListener headerClickListener;
	public final OptionClickListener optionClickListener;
	public final OptionClickListener payClickListener;
	public final TextInputEditText phoneInput;
	public final RelativeLayout header;
	public final TextInputLayout phoneLayout;

	/**
	 * saveMethod is sent with each wallet payment. expanded is flipped by the header listener and
	 * set by expandSection.
	 */
	public boolean saveMethod = true;
	public boolean expanded = false;

	public WalletPaymentView(
		ViewGroup parent,
		List<PaymentOption> paymentOptions,
		OrderDetails orderDetails,
		Customer customer,
		CFTheme theme,
		CashfreeNativeCheckoutActivity activity
	) {
		final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_payment_option, parent);
		this.theme = theme;
		this.paymentOptions = paymentOptions;
		this.activity = activity;
		// One listener per action code, since onClick switches on that code to choose its
		// behavior.
		payClickListener = new OptionClickListener(this, 0);
		headerClickListener = new OptionClickListener(this, 1);
		optionClickListener = new OptionClickListener(this, 2);
		final LinearLayoutCompat headerLayout = rootView.findViewById(R.id.header_layout);
		final AppCompatImageView headerAppIcon = rootView.findViewById(R.id.header_app_iv);
		header = rootView.findViewById(R.id.header_view);
		optionsLayout = rootView.findViewById(R.id.options_layout);
		optionGrid = rootView.findViewById(R.id.wallet_option_grid);
		phoneInput = rootView.findViewById(R.id.wallet_phone_input);
		phoneLayout = rootView.findViewById(R.id.phone_input_layout);
		final TextView headerTextView = rootView.findViewById(R.id.header_tv);
		iconController = new ExpandIconController(rootView.findViewById(R.id.wallet_top_arrow_iv), theme);
		payButton = rootView.findViewById(R.id.wallet_payment_btn);
		saveCheckBox = rootView.findViewById(R.id.wallet_save_details_cb);
		// May be null or empty; the prefill further down checks this before use.
		final String customerPhone = customer.getPhone();
		ButtonStyler.stylePayButton(payButton, orderDetails, theme);
		final int primaryColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
		final int primaryTextColor = Color.parseColor(theme.getPrimaryTextColor());
		final int[] colors = {primaryColor, Color.GRAY};
		headerLayout.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
		headerAppIcon.setImageTintList(ColorStateList.valueOf(primaryColor));
		final int[][] states = {
			new int[]{android.R.attr.state_enabled},
			new int[]{-android.R.attr.state_enabled}
		};
		headerTextView.setTextColor(primaryTextColor);
		phoneLayout.setBoxStrokeColor(primaryColor);
		phoneLayout.setHintTextColor(new ColorStateList(states, colors));
		saveCheckBox.setButtonTintList(new ColorStateList(states, colors));
		optionGrid.setColumnCount(3);
		// The grid is emptied before cards are added, and pay stays disabled until a card is
		// picked.
		optionGrid.removeAllViews();
		payButton.setEnabled(false);
		final LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
		for(PaymentOption paymentOption : paymentOptions) {
			// Inflated with a null parent, so the card root's XML layout attributes are dropped
			// and the GridLayout params below replace them.
			final View paymentOptionView = inflater.inflate(R.layout.wallet_payment_card, null);
			final MaterialCardView cardView = paymentOptionView.findViewById(R.id.wallet_option);
			// The tag is the PaymentOption object itself. Clicks read it back, and clearSelection
			// compares tags by reference.
			cardView.setTag(paymentOption);
			cardView.setOnClickListener(optionClickListener);
			final CFNetworkImageView imageView = paymentOptionView.findViewById(R.id.wallet_icon);
			// Loads the icon from a URL built from the option's nick, with the wallet drawable as
			// the fallback image.
			imageView.loadUrl(ImageUrlBuilder.build(paymentOption.getNick()), com.cashfree.pg.core.R.drawable.cf_ic_wallet);
			final TextView optionNameTextView = paymentOptionView.findViewById(R.id.wallet_name_tv);
			optionNameTextView.setText(paymentOption.getDisplay());
			final GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.height = GridLayout.LayoutParams.WRAP_CONTENT;
			params.width = GridLayout.LayoutParams.WRAP_CONTENT;
			// Layout margins are in pixels, so this is 8 px whatever the screen density.
			params.topMargin = 8;
			params.setGravity(Gravity.CENTER);
			// An UNDEFINED column start leaves the placement to GridLayout. A weight of
			// 1 with FILL spreads the three columns evenly.
			params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, GridLayout.FILL, 1.0F);
			paymentOptionView.setLayoutParams(params);
			optionGrid.addView(paymentOptionView);
		}
		header.setOnClickListener(headerClickListener);
		payButton.setOnClickListener(payClickListener);
		phoneInput.addTextChangedListener(new InputWatcher(this, 3));
		// The customer phone prefills the field only when it is non-empty. Otherwise the field
		// starts blank and pay stays disabled. It is set after the watcher is attached, so a "+91"
		// or "0" prefix is trimmed as typed input is.
		if(!StringUtils.isNullOrEmpty(customerPhone)) {
			phoneInput.setText(customerPhone);
		}
		// The listener is attached before setChecked(true), so forcing the box checked goes
		// through it.
		saveCheckBox.setOnCheckedChangeListener(new ToggleCheckListener(this, 3));
		saveCheckBox.setChecked(true);
	}

	@Override
	public final void expandSection() {
		// Matches the header listener's expand branch, except that the current card selection is
		// not cleared.
		optionsLayout.setVisibility(View.VISIBLE);
		expanded = true;
		iconController.expand();
		activity.onSectionExpanded(PaymentMode.WALLET);
	}

	/**
	 * Strokes transparent each grid child that is a FrameLayout and whose tag is not the given
	 * option, compared by reference. A null option disables pay as well.
	 */
	public final void clearSelection(PaymentOption paymentOption) {
		final int childCount = optionGrid.getChildCount();
		for(int i = 0; i < childCount; i++) {
			final View child = optionGrid.getChildAt(i);
			if(child instanceof FrameLayout && child.getTag() != paymentOption) {
				final MaterialCardView cardView = child.findViewById(R.id.wallet_option);
				int transparent = ContextCompat.getColor(cardView.getContext(), android.R.color.transparent);
				cardView.setStrokeColor(transparent);
			}
		}
		if(paymentOption == null) {
			payButton.setEnabled(false);
		}
	}

	@Override
	public final boolean isExpanded() {
		return expanded;
	}

}
