/*
 * Builds the UPI section of the native checkout by inflating the layout into the parent and
 * theming the VPA field, pay button, checkbox and labels from CFTheme. Click, text, focus and
 * editor listeners are wired back to this view. The UPI apps are reordered and, beyond six apps,
 * given a "More" entry before the list is handed to a TaskRunner on the UI thread. expandSection
 * and isExpanded track whether the app list is shown through showApps. resetSelection clears card
 * highlights and, unless told to keep it, the VPA entry.
 */
package app.paymentui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.CFUPIApp;
import com.cashfree.pg.core.api.utils.CFUPIUtil;
import com.cashfree.pg.core.api.utils.ThreadUtil;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.checkout.FocusChangeListener;
import app.checkout.InputWatcher;
import expand.ExpandIconController;
import pages.BasePaymentPage;
import styling.ButtonStyler;
import app.tasks.TaskRunner;

public final class UpiPaymentView extends BasePaymentPage {

	/**
	 * Cards whose tags resetSelection reads as Strings and compares with its argument.
	 */
	public final ArrayList<MaterialCardView> cardViews = new ArrayList<>();
	/**
	 * Action 0 listener, shared by the VPA pay button and the scan-QR card.
	 */
	public final UpiClickListener clickListener = new UpiClickListener(this, 0);
	public final CashfreeNativeCheckoutActivity activity;
	public final ConstraintLayout expandLayout;
	public final ConstraintLayout expandHeader;
	public final GridLayout appsGrid;
	public final MaterialButton vpaPayButton;
	public final MaterialCardView upiCard;
	public final TextInputEditText vpaInput;
	public final TextInputLayout textInputLayout;
	public final LinearLayoutCompat appListLayout;
	/**
	 * Drives the bottom_arrow_iv arrow. expandSection turns this one, not iconController.
	 */
	public final ExpandIconController expandIcon;
	/**
	 * Drives the top_arrow_iv arrow in the section header.
	 */
	public final ExpandIconController iconController;
	public final LayoutInflater layoutInflater;
	public final View rootView;
	public final OrderDetails orderDetails;

	/**
	 * Starts true, and the save checkbox is forced checked at the end of setup.
	 */
	public boolean saveMethod = true;
	/**
	 * Whether the app list is visible. expandSection sets it and isExpanded returns it.
	 */
	public boolean showApps = false;

	public UpiPaymentView(
		ViewGroup parent,
		OrderDetails orderDetails,
		boolean isVpaEnabled,
		boolean isQr,
		CFTheme theme,
		ArrayList<CFUPIApp> cfupiApps,
		CashfreeNativeCheckoutActivity activity
	) {
		// inflate with a non-null parent attaches the layout and returns the parent, so every
		// lookup below searches the parent's whole hierarchy.
		rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upi_payment_option, parent);
		this.activity = activity;
		this.orderDetails = orderDetails;
		layoutInflater = LayoutInflater.from(rootView.getContext());

		vpaInput = rootView.findViewById(R.id.upi_vpa_input);
		final LinearLayoutCompat iconBackground = rootView.findViewById(R.id.vpa_payment_layout);
		final AppCompatImageView payAppImageView = rootView.findViewById(R.id.pay_app_logo_iv);
		upiCard = rootView.findViewById(R.id.upiCard);
		expandHeader = rootView.findViewById(R.id.upi_expand_header_view);
		final TextView upiPayTV = rootView.findViewById(R.id.upi_pay_tv);
		iconController = new ExpandIconController(rootView.findViewById(R.id.top_arrow_iv), theme);
		expandLayout = rootView.findViewById(R.id.upi_expand_view);
		textInputLayout = rootView.findViewById(R.id.upi_input_layout);
		final RelativeLayout vpaHeader = rootView.findViewById(R.id.vpa_payment_header_view);
		appListLayout = rootView.findViewById(R.id.apps_layout);
		appsGrid = rootView.findViewById(R.id.apps_grid_layout);
		expandIcon = new ExpandIconController(
			rootView.findViewById(R.id.bottom_arrow_iv),
			theme
		);
		final TextView habitualQROrText = rootView.findViewById(R.id.habitual_qr_or_tv);
		final TextView amountTV = rootView.findViewById(R.id.upi_amount_tv);
		vpaPayButton = rootView.findViewById(R.id.vpa_payment_btn);
		final AppCompatImageView unsavedQrImageView = rootView.findViewById(R.id.unsaved_qr_icon);
		final TextView unsavedQrTextView = rootView.findViewById(R.id.unsaved_qr_tv);
		// The VPA card is shown only when VPA is enabled. The "or" label also needs at least one
		// UPI app to separate it from.
		if(isVpaEnabled) {
			upiCard.setVisibility(View.VISIBLE);
			if(!cfupiApps.isEmpty()) habitualQROrText.setVisibility(View.VISIBLE);
		}
		final MaterialCheckBox checkBox = rootView.findViewById(R.id.save_details_cb);
		ButtonStyler.stylePayButton(vpaPayButton, orderDetails, theme);
		final int primaryColor = Color.parseColor(theme.getNavigationBarBackgroundColor());
		final int primaryTextColor = Color.parseColor(theme.getPrimaryTextColor());
		final int[] colors = {primaryColor, Color.GRAY};
		iconBackground.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
		payAppImageView.setSupportImageTintList(ColorStateList.valueOf(primaryColor));
		// Enabled maps to the first color and disabled to the second. Hints and the checkbox use
		// primary and gray, and the unsaved QR label uses primary text color and white.
		final int[][] states = {
			new int[]{android.R.attr.state_enabled},
			new int[]{-android.R.attr.state_enabled}
		};
		final int[] buttonTextColors = {primaryTextColor, Color.WHITE};
		final ColorStateList buttonColors = new ColorStateList(states, buttonTextColors);
		final ColorStateList otherColors = new ColorStateList(states, colors);
		textInputLayout.setBoxStrokeColor(primaryColor);
		textInputLayout.setHintTextColor(otherColors);
		checkBox.setButtonTintList(otherColors);
		amountTV.setTextColor(primaryTextColor);
		// findViewById may return null, so each of these two views is themed only when found.
		if(unsavedQrImageView != null) {
			unsavedQrImageView.setImageTintList(ColorStateList.valueOf(primaryColor));
		}
		if(unsavedQrTextView != null) {
			unsavedQrTextView.setTextColor(buttonColors);
		}
		upiPayTV.setTextColor(primaryTextColor);
		habitualQROrText.setTextColor(primaryTextColor);
		// Autofill hints exist only from API 26, so older devices skip this call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			vpaInput.setAutofillHints("upiVirtualPaymentAddress");
		}
		vpaInput.addTextChangedListener(new InputWatcher(this, 2));
		vpaInput.setOnEditorActionListener(new UpiEditorActionListener(this));
		// "vpa" is the tag value that resetSelection treats as "keep the typed address".
		vpaInput.setTag("vpa");
		appListLayout.setVisibility(View.GONE);
		appsGrid.setColumnCount(3);
		appsGrid.setRowCount(2);
		final MaterialCardView scanQRButton = rootView.findViewById(R.id.qr_option);
		if(isQr && scanQRButton != null) {
			scanQRButton.setVisibility(View.VISIBLE);
			// Only the mode is set, and the other three fields stay null for a QR payment.
			final PaymentTag tag = new PaymentTag(PaymentMode.QR_CODE, null, null, null);
			scanQRButton.setTag(tag);
			scanQRButton.setOnClickListener(clickListener);
		}
		// The listener is attached before setChecked(true), so forcing the box checked goes
		// through it.
		checkBox.setOnCheckedChangeListener(new ToggleCheckListener(this, 2));
		checkBox.setChecked(true);
		vpaPayButton.setOnClickListener(clickListener);
		vpaHeader.setOnClickListener(new OptionActionListener(0, this, activity));
		vpaInput.setOnFocusChangeListener(new FocusChangeListener(this, 1));
		// Apps are reordered by the upi_bank_names resource. Each name found among the app ids is
		// moved out in resource order, and the rest are appended in HashMap iteration order, which
		// is unspecified. Duplicate app ids keep the last app.
		final List<String> bankNames = Arrays.asList(rootView.getResources().getStringArray(R.array.upi_bank_names));
		final Map<String, CFUPIApp> cfupiAppMap = new HashMap<>();
		for(int i = 0; i < cfupiApps.size(); i++) {
			CFUPIApp cfupiApp = cfupiApps.get(i);
			cfupiAppMap.put(cfupiApp.getAppId(), cfupiApp);
		}
		final ArrayList<CFUPIApp> appItems = new ArrayList<>();
		for(int i = 0; i < bankNames.size(); i++) {
			final String bankName = bankNames.get(i);
			if(cfupiAppMap.containsKey(bankName)) {
				appItems.add(cfupiAppMap.get(bankName));
				cfupiAppMap.remove(bankName);
			}
		}
		for(Map.Entry<String, CFUPIApp> entry : cfupiAppMap.entrySet()) {
			appItems.add(entry.getValue());
		}
		// With more than six apps, a "More" entry is inserted at index 5, so the sixth cell of the
		// 3-by-2 grid is More. For example, eight apps become nine items: five apps, then More,
		// then three apps. With a null context, no entry is added.
		if(!appItems.isEmpty() && appItems.size() > 6) {
			Context context = rootView.getContext();
			if(context != null) {
				Resources resources = context.getResources();
				Resources.Theme contextTheme = context.getTheme();
				Drawable drawable = resources.getDrawable(R.drawable.ic_payment_option_next, contextTheme);
				String encoded = "";
				try {
					encoded = new String(CFUPIUtil.encodeIcon(drawable));
				} catch(Exception exception) {
					// the "More" entry keeps an empty icon
				}
				final CFUPIApp cfupiApp = new CFUPIApp("More", encoded, "More");
				appItems.add(5, cfupiApp);
			}
		}
		// The ordered list goes to TaskRunner code 27 on the UI thread. The header's action 1
		// listener is attached only after that hand-off.
		ThreadUtil.runOnUIThread(new TaskRunner(27, this, appItems));
		expandHeader.setOnClickListener(new UpiClickListener(this, 1));
	}

	@Override
	public final void expandSection() {
		// Shows the app list and turns the bottom arrow. The top arrow and expandLayout are left
		// unchanged.
		showApps = true;
		appListLayout.setVisibility(View.VISIBLE);
		activity.onSectionExpanded(PaymentMode.UPI_INTENT);
		expandIcon.expand();
	}

	/**
	 * Strokes transparent every card whose String tag differs from excluded. Unless excluded is
	 * "vpa", it also empties the VPA field and drops its focus. A null argument clears every card
	 * and the field.
	 */
	public final void resetSelection(String excluded) {
		for(MaterialCardView card : cardViews) {
			String cardTag = (String) card.getTag();
			if(!cardTag.equals(excluded)) {
				int transparent = ContextCompat.getColor(card.getContext(), android.R.color.transparent);
				card.setStrokeColor(transparent);
			}
		}
		if(!"vpa".equals(excluded)) {
			vpaInput.setText("");
			vpaInput.clearFocus();
		}
	}

	@Override
	public final boolean isExpanded() {
		return showApps;
	}

}
