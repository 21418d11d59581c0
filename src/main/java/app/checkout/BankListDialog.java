/*
 * Bottom sheet that lets the user pick a net-banking bank. onCreate binds the views, themes the
 * search field and continue button, loads every option into a BankListAdapter, and wires a search
 * watcher, a focus listener and a continue handler. Tapping a row writes the chosen bank into the
 * continue button's tag and enables the button. Typing a query clears that choice and narrows the
 * adapter's list, filtering from the full bankOptions list each time.
 */
package app.checkout;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.CallbackDispatcher;
import app.paymentui.CheckoutHost;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.api.ui.ExpandOnShowListener;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import styling.ButtonStyler;

public final class BankListDialog extends BottomSheetDialog {
    public static final int DEFAULT_STATE = 0;
    public MaterialButton continueButton;
    public final CheckoutHost activityHost;
    /**
     * Full, unfiltered bank list; the search watcher rebuilds the adapter's list from it on every
     * change, so it is read here but not modified.
     */
    public final ArrayList<PaymentOption> bankOptions;
    public BankListAdapter listAdapter;
    public final OrderDetails orderDetails;
    public RecyclerView recycler;
    public TextInputEditText searchInput;
    public TextInputLayout searchLayout;
    public final CFTheme theme;

    public BankListDialog(CashfreeNativeCheckoutActivity activity, ArrayList<PaymentOption> bankOptions, OrderDetails orderDetails, CFTheme theme, CashfreeNativeCheckoutActivity activityHost) {
        super(activity, com.cashfree.pg.core.R.style.CFBottomSheetDialog);
        this.bankOptions = bankOptions;
        this.activityHost = activityHost;
        this.orderDetails = orderDetails;
        this.theme = theme;
    }

    @Override // android.app.Dialog
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_bank_selection);
        this.searchLayout = (TextInputLayout) findViewById(R.id.search_layout);
        this.searchInput = (TextInputEditText) findViewById(R.id.search_input);
        this.recycler = (RecyclerView) findViewById(R.id.bank_recycler);
        this.continueButton = (MaterialButton) findViewById(R.id.continue_btn);
        ButtonStyler.stylePayButton(this.continueButton, this.orderDetails, this.theme);
        int[] hintColors = new int[2];
        // The theme colour is both the box stroke and the hint colour for the enabled state;
        // hintColors[1] is grey for disabled.
        int themeColor = hintColors[0] = Color.parseColor(this.theme.getNavigationBarBackgroundColor());
        hintColors[1] = Color.GRAY;
        this.searchLayout.setBoxStrokeColor(themeColor);
        this.searchLayout.setHintTextColor(new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled}, new int[]{-android.R.attr.state_enabled}}, hintColors));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Stays disabled until a row click puts an OptionTag on it, so continue cannot fire
        // without a chosen bank.
        this.continueButton.setEnabled(false);
        // BankClickListener casts the dispatcher's target back to BankListDialog to reach
        // continueButton, so this dispatcher has to be built around this dialog.
        this.listAdapter = new BankListAdapter(this.theme, new CallbackDispatcher(this, 23));
        this.listAdapter.options.clear();
        // The adapter holds its own list of the options, so later filtering can clear it without
        // emptying bankOptions.
        this.listAdapter.options.addAll(this.bankOptions);
        this.listAdapter.notifyDataSetChanged();
        this.recycler.setAdapter(this.listAdapter);
        this.continueButton.setOnClickListener(new DialogClickListener(this, 0));
        this.searchInput.addTextChangedListener(new InputWatcher(this, 0));
        this.searchInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        setOnShowListener(new ExpandOnShowListener(1));
    }
}
