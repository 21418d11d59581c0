/*
 * Builds the card payment section of the checkout screen: it inflates the card layout into the
 * given parent, applies the theme colors, and attaches to each input a listener that calls back
 * into this view. After every edit the text watchers rerun updatePayButtonState, which rebuilds
 * cardDetails and enables the pay button only when every field passes. The focus listeners call
 * showErrors to flag earlier fields that are still invalid. The header click switches between show
 * and hide, which also set or clear the window's FLAG_SECURE unless the feature config allows
 * recording. The pay button sends the stored cardDetails to the checkout presenter.
 */
package app.paymentui;

import holders.CardDetails;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import enumutil.EnumOrdinals;
import pages.BasePaymentPage;
import styling.ButtonStyler;
import textwatch.FormattingTextWatcher;
import expand.ExpandIconController;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.network.response.models.config.FeatureConfig;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.utils.CardType;
import com.cashfree.pg.core.hidden.utils.CardUtil;
import com.cashfree.pg.ui.R;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CardFormView extends BasePaymentPage {
    public final CashfreeNativeCheckoutActivity activity;
    /**
     * Null until the first validation runs. Each updatePayButtonState call replaces it with an
     * empty CardDetails and fills it only when all checks pass, and only then enables the pay
     * button.
     */
    public CardDetails cardDetails;
    public final ImageView cardIcon;
    public final View cvvHelpContainer;
    public final TextInputEditText cvvInput;
    public final TextInputLayout cvvLayout;
    /**
     * True between show and hide; the header click handler reads it to decide whether to open or
     * close the section.
     */
    public boolean expanded = false;
    public final TextInputEditText expiryInput;
    public final TextInputLayout expiryLayout;
    public final ExpandIconController expander;
    public final TextInputEditText holderInput;
    public final TextInputLayout holderLayout;
    public final TextInputEditText numberInput;
    public final TextInputLayout numberLayout;
    public final MaterialButton payButton;
    /**
     * When false, show sets FLAG_SECURE on the host window and hide clears it. It comes from the
     * feature config and is false when that config is missing.
     */
    public boolean recordingAllowed = false;
    public final MaterialCheckBox saveCardCheck;
    public final LinearLayoutCompat container;
    /**
     * Gates updateCvvHelp: while false, the CVV help views stay hidden whatever state is passed.
     */
    public final boolean nfcEnabled;
    public final TextView cvvHelp;

    public CardFormView(ViewGroup viewGroup, OrderDetails orderDetails, CFTheme theme, FeatureConfig featureConfig, CashfreeNativeCheckoutActivity cashfreeNativeCheckoutActivity) {
        // inflate with a root attaches the layout to viewGroup and returns viewGroup, so the
        // findViewById calls below search the parent's tree.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf_card_section, viewGroup);
        this.activity = cashfreeNativeCheckoutActivity;
        RelativeLayout header = view.findViewById(R.id.card_header);
        this.container = view.findViewById(R.id.card_form_container);
        LinearLayoutCompat iconBackground = view.findViewById(R.id.card_icon_bg);
        AppCompatImageView headerIcon = view.findViewById(R.id.card_header_icon);
        TextView headerTitle = view.findViewById(R.id.card_header_title);
        AppCompatImageView arrow = view.findViewById(R.id.card_arrow);
        this.expander = new ExpandIconController(arrow, theme);
        this.holderLayout = view.findViewById(R.id.card_holder_layout);
        this.holderInput = view.findViewById(R.id.card_holder_input);
        this.numberLayout = view.findViewById(R.id.card_number_layout);
        this.numberInput = view.findViewById(R.id.card_number_input);
        this.cardIcon = view.findViewById(R.id.card_brand_icon);
        AppCompatImageView cvvHelpIcon = view.findViewById(R.id.card_cvv_help_icon);
        TextView cvvHelpTitle = view.findViewById(R.id.card_cvv_help_title);
        this.cvvHelp = view.findViewById(R.id.card_cvv_help_text);
        this.cvvHelpContainer = view.findViewById(R.id.card_cvv_help_container);
        this.expiryLayout = view.findViewById(R.id.card_expiry_layout);
        this.expiryInput = view.findViewById(R.id.card_expiry_input);
        this.cvvLayout = view.findViewById(R.id.card_cvv_layout);
        this.cvvInput = view.findViewById(R.id.card_cvv_input);
        this.saveCardCheck = view.findViewById(R.id.card_save_cb);
        this.payButton = view.findViewById(R.id.card_pay_btn);
        ButtonStyler.stylePayButton(this.payButton, orderDetails, theme);
        // colors[0] is the theme's navigation bar color, used as the accent for icons, box strokes
        // and enabled hints. Color.parseColor throws IllegalArgumentException if either theme
        // string cannot be parsed.
        int[] colors = {Color.parseColor(theme.getNavigationBarBackgroundColor()), Color.GRAY};
        int textColor = Color.parseColor(theme.getPrimaryTextColor());
        // The state sets pair enabled and not enabled with the two colors.
        ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, colors);
        iconBackground.setBackgroundTintList(ColorStateList.valueOf(colors[0]));
        headerIcon.setImageTintList(ColorStateList.valueOf(colors[0]));
        cvvHelpIcon.setImageTintList(ColorStateList.valueOf(colors[0]));
        this.holderLayout.setBoxStrokeColor(colors[0]);
        this.holderLayout.setHintTextColor(colorStateList);
        this.numberLayout.setBoxStrokeColor(colors[0]);
        this.numberLayout.setHintTextColor(colorStateList);
        this.expiryLayout.setBoxStrokeColor(colors[0]);
        this.expiryLayout.setHintTextColor(colorStateList);
        this.cvvLayout.setBoxStrokeColor(colors[0]);
        this.cvvLayout.setHintTextColor(colorStateList);
        headerTitle.setTextColor(textColor);
        this.saveCardCheck.setButtonTintList(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, colors));
        // Starting state: pay is disabled until every field validates, and the brand icon stays
        // hidden until CardNumberWatcher finds a type with an image.
        this.payButton.setEnabled(false);
        this.cardIcon.setVisibility(View.GONE);
        this.holderLayout.setErrorEnabled(false);
        this.numberLayout.setErrorEnabled(false);
        this.expiryLayout.setErrorEnabled(false);
        this.cvvLayout.setErrorEnabled(false);
        this.saveCardCheck.setChecked(false);
        // Focus actions 0, 1 and 2 map to showErrors levels 2, 3 and 4. For example, focusing the
        // CVV field flags the holder, number and expiry if they are invalid.
        this.numberInput.setOnFocusChangeListener(new CardFieldFocusListener(this, 0));
        this.expiryInput.setOnFocusChangeListener(new CardFieldFocusListener(this, 1));
        this.cvvInput.setOnFocusChangeListener(new CardFieldFocusListener(this, 2));
        // FieldTextWatcher action 1 serves the holder and action 0 the CVV. Both rerun
        // updatePayButtonState and clear their own layout's error while the user types.
        this.holderInput.addTextChangedListener(new FieldTextWatcher(this, 1));
        this.numberInput.addTextChangedListener(new CardNumberWatcher(this));
        this.expiryInput.addTextChangedListener(new FormattingTextWatcher(new String[1], this, 1));
        this.cvvInput.addTextChangedListener(new FieldTextWatcher(this, 0));
        // Action 0 submits the payment from the pay button; action 1 on the header opens or closes
        // the section.
        this.payButton.setOnClickListener(new PayButtonClickListener(this, 0));
        header.setOnClickListener(new PayButtonClickListener(this, 1));
        // A missing config or feature block hides the save checkbox and turns off NFC CVV help and
        // recording. Each path assigns the final nfcEnabled exactly once, which is what lets this
        // path return early.
        if (featureConfig == null || featureConfig.getCFFeaturesConfig() == null) {
            this.saveCardCheck.setVisibility(View.GONE);
            this.nfcEnabled = false;
            this.recordingAllowed = false;
            return;
        }
        if (!featureConfig.getCFFeaturesConfig().isFetchSavedCardEnabled()) {
            this.saveCardCheck.setVisibility(View.GONE);
        }
        this.nfcEnabled = featureConfig.getCFFeaturesConfig().isNfcCardReadEnabled();
        this.recordingAllowed = featureConfig.getCFFeaturesConfig().isRecordingAllowed();
    }

    /**
     * Checks the inputs in order (holder, number, expiry, CVV) and stops at the first failure,
     * which leaves an empty cardDetails and a disabled pay button. The values are copied and the
     * button enabled only when every check passes.
     */
    public static void updatePayButtonState(CardFormView cardFormView) {
        TextInputEditText cvv = cardFormView.cvvInput;
        TextInputEditText expiry = cardFormView.expiryInput;
        TextInputEditText number = cardFormView.numberInput;
        cardFormView.cardDetails = new CardDetails();
        cardFormView.payButton.setEnabled(false);
        TextInputEditText holder = cardFormView.holderInput;
        // The holder needs at least 3 characters after trimming; for example, " Al " trims to "Al"
        // and fails with 2.
        if (holder.getText() == null || holder.getText().toString().trim().length() < 3) {
            return;
        }
        // The sanitised number needs 16 characters. The exception is isAmexOrDinersNumber, which
        // also accepts an AMEX type at 15 or a DINERSCLUB type at 14.
        if (number.getText() == null || CardUtil.getCardNumberSanitised(number.getText().toString()).length() < 16) {
            if (!cardFormView.isAmexOrDinersNumber()) {
                return;
            }
        }
        if (expiry.getText() == null) {
            return;
        }
        // Expiry must be exactly 5 characters and pass CardUtil.isValidDateInMMYY. The split below
        // reads parts 0 and 1, so "09/27" gives month "09" and year "27".
        if (expiry.getText().toString().length() != 5 || !CardUtil.isValidDateInMMYY(expiry.getText().toString())) {
            return;
        }
        // The CVV needs at least 3 characters after trimming. The stored holder name and CVV keep
        // any surrounding spaces because the untrimmed text is saved.
        if (cvv.getText() == null || cvv.getText().toString().trim().length() < 3) {
            return;
        }
        cardFormView.cardDetails.holderName = holder.getText().toString();
        // The sanitised number is stored, not the formatted text shown in the field.
        cardFormView.cardDetails.cardNumber = CardUtil.getCardNumberSanitised(number.getText().toString());
        String[] split = expiry.getText().toString().split("/");
        CardDetails details = cardFormView.cardDetails;
        details.expiryMonth = split[0];
        details.expiryYear = split[1];
        details.cvv = cvv.getText().toString();
        cardFormView.payButton.setEnabled(true);
    }

    /**
     * Collapses the section and, when recording is not allowed, clears FLAG_SECURE on the host
     * window. It does not notify the activity, so the header click handler calls
     * onSectionCollapsed itself.
     */
    public final void hide() {
        this.container.setVisibility(View.GONE);
        this.expanded = false;
        this.expander.collapse();
        Context context = this.container.getContext();
        // The window flag is changed only when the view's context is itself an Activity; any other
        // context leaves it as it was.
        if (context instanceof Activity) {
            Activity hostActivity = (Activity) context;
            if (!this.recordingAllowed) {
                Window window = hostActivity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }

    /**
     * True for an AMEX type with a sanitised length of at least 15, or a DINERSCLUB type with at
     * least 14. For example, a 15-character AMEX number passes, while a 15-character number of
     * another type does not.
     */
    public final boolean isAmexOrDinersNumber() {
        TextInputEditText number = this.numberInput;
        boolean isDiners = true;
        boolean isAmex = CardUtil.getCardType(number.getText().toString()) == CardType.AMEX && CardUtil.getCardNumberSanitised(this.numberInput.getText().toString()).length() >= 15;
        if (CardUtil.getCardType(number.getText().toString()) != CardType.DINERSCLUB || CardUtil.getCardNumberSanitised(this.numberInput.getText().toString()).length() < 14) {
            isDiners = false;
        }
        if (isAmex || isDiners) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Resets every input and the save checkbox. Each setText("") fires the text watchers, which
     * rerun validation on the emptied fields, and the pay button is disabled again at the end
     * either way.
     */
    public final void clearFields() {
        this.cardDetails = new CardDetails();
        this.holderInput.setText("");
        this.holderLayout.setErrorEnabled(false);
        this.numberInput.setText("");
        this.numberLayout.setErrorEnabled(false);
        this.expiryInput.setText("");
        this.expiryLayout.setErrorEnabled(false);
        this.cvvInput.setText("");
        this.cvvLayout.setErrorEnabled(false);
        this.payButton.setEnabled(false);
        this.saveCardCheck.setChecked(false);
    }

    /**
     * Delegates to show, so an expansion requested from outside also notifies the activity and
     * applies the window flag.
     */
    @Override
    public final void expandSection() {
        show();
    }

    /**
     * Opens the section and reports CARD as expanded to the activity. When recording is not
     * allowed, it sets FLAG_SECURE, which blocks screenshots and display on non-secure screens
     * while the card fields are open.
     */
    public final void show() {
        this.container.setVisibility(View.VISIBLE);
        this.expanded = true;
        this.expander.expand();
        this.activity.onSectionExpanded(PaymentMode.CARD);
        Context context = this.container.getContext();
        if (context instanceof Activity) {
            Activity hostActivity = (Activity) context;
            if (!this.recordingAllowed) {
                Window window = hostActivity.getWindow();
                if (window != null) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }

    /**
     * A level checks the fields that precede the field it stands for: 1 checks nothing, 2 checks
     * the holder, 3 also checks the number, and any other value also checks the expiry.
     */
    public final void showErrors(int level) {
        // Only turns errors on. The onTextChanged callbacks of the holder and number watchers turn
        // them off again as the user types.
        if (level != 1) {
            TextInputEditText holder = this.holderInput;
            // Uses the same threshold as updatePayButtonState, so the error shown matches the
            // reason the button stays disabled.
            if (holder.getText() == null || holder.getText().toString().trim().length() < 3) {
                this.holderLayout.setError("Enter card holder's name.");
                this.holderLayout.setErrorEnabled(true);
            }
            if (level != 2) {
                TextInputEditText number = this.numberInput;
                if (number.getText() == null || CardUtil.getCardNumberSanitised(number.getText().toString()).length() < 16) {
                    if (!isAmexOrDinersNumber()) {
                        this.numberLayout.setError("Enter a valid card number.");
                        this.numberLayout.setErrorEnabled(true);
                    }
                }
                if (level != 3) {
                    TextInputEditText expiry = this.expiryInput;
                    // Returns after flagging null text, which skips nothing because expiry is the
                    // last field checked.
                    if (expiry.getText() == null) {
                        this.expiryLayout.setError("Expiry in MM/YY.");
                        this.expiryLayout.setErrorEnabled(true);
                        return;
                    }
                    String expiryText = expiry.getText().toString();
                    // A wrong length, such as "9/27" with 4 characters, gets the format message. A
                    // 5-character text that fails isValidDateInMMYY gets the valid-date message.
                    if (expiryText.length() != 5) {
                        this.expiryLayout.setError("Expiry in MM/YY.");
                        this.expiryLayout.setErrorEnabled(true);
                    } else if (!CardUtil.isValidDateInMMYY(expiryText)) {
                        this.expiryLayout.setError("Enter valid date in MM/YY.");
                        this.expiryLayout.setErrorEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Maps helpState through EnumOrdinals.ordinalOf. Ordinal 0 hides the help container, 2 shows
     * the container and its text, and any other ordinal shows the container without the text. With
     * nfcEnabled false, both stay hidden.
     */
    public final void updateCvvHelp(int helpState) {
        if (this.nfcEnabled) {
            int ordinal = EnumOrdinals.ordinalOf(helpState);
            if (ordinal == 0) {
                this.cvvHelpContainer.setVisibility(View.GONE);
            } else if (ordinal != 2) {
                this.cvvHelpContainer.setVisibility(View.VISIBLE);
                this.cvvHelp.setVisibility(View.GONE);
            } else {
                this.cvvHelpContainer.setVisibility(View.VISIBLE);
                this.cvvHelp.setVisibility(View.VISIBLE);
            }
        } else {
            this.cvvHelpContainer.setVisibility(View.GONE);
            this.cvvHelp.setVisibility(View.GONE);
        }
    }
}
