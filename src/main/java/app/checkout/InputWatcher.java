package app.checkout;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import app.paymentui.PayLaterPage;
import app.paymentui.PaymentTag;
import app.paymentui.UpiPaymentView;
import app.paymentui.WalletPaymentView;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.cashfree.pg.core.hidden.utils.ValidationUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import strings.StringUtils;

/**
 * One text watcher shared by several checkout screens; kind picks the behaviour and the concrete
 * type target is cast to, so a mismatched pair fails with a ClassCastException on the first edit.
 */
public final class InputWatcher implements TextWatcher {
    public final int kind;
    public final Object target;

    public InputWatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    private final void onBeforeStubOne(int i, int i3, int i4, CharSequence charSequence) {
    }

    private final void onChangedStubOne(int i, int i3, int i4, CharSequence charSequence) {
    }

    private final void onBeforeStubTwo(int i, int i3, int i4, CharSequence charSequence) {
    }

    private final void onChangedStubTwo(int i, int i3, int i4, CharSequence charSequence) {
    }

    private final void onChangedStubThree(int i, int i3, int i4, CharSequence charSequence) {
    }

    private final void onEditedStub(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        String str;
        switch (this.kind) {
            case 0:
                BankListDialog bankListDialog = (BankListDialog) this.target;
                // Any edit to the search text clears the chosen bank and disables continue, so a
                // selection hidden by the new filter can never be submitted.
                bankListDialog.listAdapter.selectedNick = null;
                bankListDialog.continueButton.setEnabled(false);
                String editable2 = editable.toString();
                ArrayList arrayList = new ArrayList();
                Iterator it = bankListDialog.bankOptions.iterator();
                while (it.hasNext()) {
                    PaymentOption paymentOption = (PaymentOption) it.next();
                    // Case-insensitive substring match on either the display name or the nick; an
                    // empty query matches every option and restores the full list.
                    if (paymentOption.getDisplay().toLowerCase(Locale.getDefault()).contains(editable2.toLowerCase(Locale.getDefault())) || paymentOption.getNick().toLowerCase(Locale.getDefault()).contains(editable2.toLowerCase(Locale.getDefault()))) {
                        arrayList.add(paymentOption);
                    }
                }
                BankListAdapter bankListAdapter = bankListDialog.listAdapter;
                // The adapter list is refilled in place rather than replaced, because the adapter
                // and its click listeners keep a reference to this same list.
                bankListAdapter.options.clear();
                bankListAdapter.options.addAll(arrayList);
                bankListAdapter.notifyDataSetChanged();
                return;
            case 1:
                PayLaterPage payLaterPage = (PayLaterPage) this.target;
                String obj = editable.toString();
                payLaterPage.getClass();
                // Longer input: drop a "+91" or "0" prefix, otherwise keep the first 10 digits
                if (obj.length() > 10) {
                    if (obj.startsWith("+91")) {
                        str = obj.substring(3);
                    } else if (obj.startsWith("0")) {
                        str = obj.substring(1);
                    } else {
                        str = obj.substring(0, 10);
                    }
                } else {
                    str = null;
                }
                if (str != null) {
                    // setText triggers this watcher again; it stops recursing only once the text
                    // is 10 characters or fewer, and a long "+91" or "0" input may take more than
                    // one pass.
                    payLaterPage.phoneInput.setText(str);
                    return;
                }
                return;
            case 2:
                return;
            default:
                // Every kind other than 0, 1 and 2 is treated as a wallet phone field.
                WalletPaymentView walletPaymentView = (WalletPaymentView) this.target;
                String obj3 = editable.toString();
                walletPaymentView.getClass();
                String str2 = null;
                if (obj3.length() > 10) {
                    if (obj3.startsWith("+91")) {
                        str2 = obj3.substring(3);
                    } else if (obj3.startsWith("0")) {
                        str2 = obj3.substring(1);
                    } else {
                        str2 = obj3.substring(0, 10);
                    }
                }
                if (str2 != null) {
                    walletPaymentView.phoneInput.setText(str2);
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int i, int i3, int i4) {
        switch (this.kind) {
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int i, int i3, int i4) {
        boolean z = true;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                PayLaterPage payLaterPage = (PayLaterPage) this.target;
                // The length filter is applied only at exactly 10 characters and removed
                // otherwise, so a longer paste still reaches afterTextChanged to be trimmed.
                if (charSequence.length() == 10) {
                    payLaterPage.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else {
                    payLaterPage.phoneInput.setFilters(new InputFilter[0]);
                }
                payLaterPage.phoneLayout.setError("");
                payLaterPage.phoneLayout.setErrorEnabled(false);
                View button = payLaterPage.payButton;
                // Pay is enabled only with 10 characters and a tag already set on the button,
                // meaning a provider has been chosen.
                if (charSequence.length() != 10 || payLaterPage.payButton.getTag() == null) {
                    z = false;
                }
                button.setEnabled(z);
                return;
            case 2:
                String obj2 = charSequence.toString();
                UpiPaymentView upiPaymentView = (UpiPaymentView) this.target;
                upiPaymentView.textInputLayout.setError("");
                upiPaymentView.textInputLayout.setErrorEnabled(false);
                // The tag is rebuilt on every keystroke so the pay handler always reads the
                // current VPA, even while the button is disabled.
                upiPaymentView.vpaPayButton.setTag(new PaymentTag(PaymentMode.UPI_COLLECT, obj2, null, "UPI"));
                upiPaymentView.vpaPayButton.setEnabled(!StringUtils.isBlank(obj2) && ValidationUtil.isUpiVpaValid(obj2));
                return;
            default:
                WalletPaymentView walletPaymentView = (WalletPaymentView) this.target;
                if (charSequence.length() == 10) {
                    walletPaymentView.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else {
                    walletPaymentView.phoneInput.setFilters(new InputFilter[0]);
                }
                walletPaymentView.phoneLayout.setError("");
                walletPaymentView.phoneLayout.setErrorEnabled(false);
                View button2 = walletPaymentView.payButton;
                if (charSequence.length() != 10 || walletPaymentView.payButton.getTag() == null) {
                    z = false;
                }
                button2.setEnabled(z);
                return;
        }
    }
}
