/*
 * Copies a checkbox's checked state into the saveMethod flag of one payment page. The kind given
 * at construction picks which page type target is cast to: 0 for net banking, 1 for pay later, 2
 * for UPI, and any other value for wallets.
 */
package app.paymentui;

import pages.BasePaymentPage;

import android.widget.CompoundButton;

public final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * target must really be the page type that kind names; otherwise the cast in onCheckedChanged
     * throws ClassCastException on the first change.
     */
    public final BasePaymentPage target;

    public ToggleCheckListener(BasePaymentPage target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // kind picks which page's flag follows the checkbox
        switch (kind) {
            case 0: {
                ((NetBankingPage) target).saveMethod = isChecked;
                return;
            }
            case 1: {
                ((PayLaterPage) target).saveMethod = isChecked;
                return;
            }
            case 2: {
                ((UpiPaymentView) target).saveMethod = isChecked;
                return;
            }
            // Any kind other than 0, 1 or 2, for example 3, treats target as a WalletPaymentView.
            default: {
                ((WalletPaymentView) target).saveMethod = isChecked;
                return;
            }
        }
    }
}
