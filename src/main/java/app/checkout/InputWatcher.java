/*
 * One TextWatcher shared by several screens, with kind choosing the target and the behaviour. Kind
 * 0 filters the bank list dialog by query, kind 2 validates a UPI VPA and tags the VPA pay button,
 * and kind 1 (pay-later) and any other kind (wallet) normalise phone numbers. Kinds 1 and wallet
 * also enable their pay buttons only at exactly 10 characters. Target is cast to the type its kind
 * expects, so a mismatched pair throws ClassCastException.
 */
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

public final class InputWatcher implements TextWatcher {
    /**
     * Selects the branch in both callbacks and fixes how target is cast: 0 is the bank dialog, 1
     * the pay-later page, 2 the UPI view, and anything else the wallet view.
     */
    public final int kind;
    public final Object target;

    public InputWatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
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
        String phone;
        switch (this.kind) {
            case 0:
                BankListDialog bankListDialog = (BankListDialog) this.target;
                // A new query invalidates the previous choice, so the selection is cleared and
                // continue is disabled until a row is tapped again.
                bankListDialog.listAdapter.selectedNick = null;
                bankListDialog.continueButton.setEnabled(false);
                String query = editable.toString();
                ArrayList<PaymentOption> matches = new ArrayList<>();
                Iterator<PaymentOption> it = bankListDialog.bankOptions.iterator();
                while (it.hasNext()) {
                    PaymentOption paymentOption = it.next();
                    // Case-insensitive substring match against the display name or the nick, in
                    // the default locale; an empty query matches every option because every string
                    // contains the empty string.
                    if (paymentOption.getDisplay().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault())) || paymentOption.getNick().toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()))) {
                        matches.add(paymentOption);
                    }
                }
                BankListAdapter bankListAdapter = bankListDialog.listAdapter;
                // The adapter's list is replaced, not bankOptions, so clearing the query restores
                // the full list.
                bankListAdapter.options.clear();
                bankListAdapter.options.addAll(matches);
                bankListAdapter.notifyDataSetChanged();
                return;
            case 1:
                PayLaterPage payLaterPage = (PayLaterPage) this.target;
                String phoneText = editable.toString();
                payLaterPage.getClass();
                // Longer input: drop a "+91" or "0" prefix, otherwise keep the first 10 digits
                if (phoneText.length() > 10) {
                    if (phoneText.startsWith("+91")) {
                        phone = phoneText.substring(3);
                    } else if (phoneText.startsWith("0")) {
                        phone = phoneText.substring(1);
                    } else {
                        phone = phoneText.substring(0, 10);
                    }
                } else {
                    phone = null;
                }
                if (phone != null) {
                    // setText re-enters this watcher with the shorter text, and this repeats until
                    // the length is at most 10. For example, "01234567890" (11 characters) becomes
                    // "1234567890", and the second pass leaves it alone.
                    payLaterPage.phoneInput.setText(phone);
                    return;
                }
                return;
            case 2:
                return;
            default:
                WalletPaymentView walletPaymentView = (WalletPaymentView) this.target;
                String walletPhoneText = editable.toString();
                walletPaymentView.getClass();
                String walletPhone = null;
                // Same normalisation as the pay-later case: a "+91" prefix is dropped, otherwise a
                // leading "0", otherwise the text is cut to its first 10 characters.
                if (walletPhoneText.length() > 10) {
                    if (walletPhoneText.startsWith("+91")) {
                        walletPhone = walletPhoneText.substring(3);
                    } else if (walletPhoneText.startsWith("0")) {
                        walletPhone = walletPhoneText.substring(1);
                    } else {
                        walletPhone = walletPhoneText.substring(0, 10);
                    }
                }
                if (walletPhone != null) {
                    walletPaymentView.phoneInput.setText(walletPhone);
                    return;
                }
                return;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        boolean enable = true;
        switch (this.kind) {
            case 0:
                return;
            case 1:
                PayLaterPage payLaterPage = (PayLaterPage) this.target;
                // Exactly 10 characters locks the field at that length; any other length removes
                // the filter, so longer pasted text still reaches afterTextChanged to be trimmed.
                if (charSequence.length() == 10) {
                    payLaterPage.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                } else {
                    payLaterPage.phoneInput.setFilters(new InputFilter[0]);
                }
                // Editing clears any earlier error shown on the phone field.
                payLaterPage.phoneLayout.setError("");
                payLaterPage.phoneLayout.setErrorEnabled(false);
                View payButton = payLaterPage.payButton;
                // Pay is enabled only with exactly 10 characters and a tag already on the pay
                // button.
                if (charSequence.length() != 10 || payLaterPage.payButton.getTag() == null) {
                    enable = false;
                }
                payButton.setEnabled(enable);
                return;
            case 2:
                String vpa = charSequence.toString();
                UpiPaymentView upiPaymentView = (UpiPaymentView) this.target;
                upiPaymentView.textInputLayout.setError("");
                upiPaymentView.textInputLayout.setErrorEnabled(false);
                // The tag is refreshed on every keystroke so the button always carries the current
                // VPA. The button is enabled only when that VPA is non-blank and passes
                // isUpiVpaValid.
                upiPaymentView.vpaPayButton.setTag(new PaymentTag(PaymentMode.UPI_COLLECT, vpa, null, "UPI"));
                upiPaymentView.vpaPayButton.setEnabled(!StringUtils.isBlank(vpa) && ValidationUtil.isUpiVpaValid(vpa));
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
                View walletPayButton = walletPaymentView.payButton;
                // Same rule as pay-later: exactly 10 characters and a tag already set on the
                // wallet pay button.
                if (charSequence.length() != 10 || walletPaymentView.payButton.getTag() == null) {
                    enable = false;
                }
                walletPayButton.setEnabled(enable);
                return;
        }
    }
}
