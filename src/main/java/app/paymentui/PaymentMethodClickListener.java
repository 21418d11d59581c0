/*
 * Click listener for the net banking page, whose role depends on action. Action 0 starts a net
 * banking payment for the tapped bank option, and action 1 opens a dialog listing the bank
 * options. Any other value opens or closes the page's options container. It reads and writes the
 * page's public fields and the checkout activity's shownDialog.
 */
package app.paymentui;

import android.app.Dialog;
import android.view.View;

import app.checkout.BankListDialog;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.ui.PaymentInitiationData;
import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;

import ordering.ItemComparator;
import expand.ExpandIconController;

import java.util.ArrayList;
import java.util.Collections;

public final class PaymentMethodClickListener implements View.OnClickListener {

    public final int action;
    public final NetBankingPage page;

    public PaymentMethodClickListener(NetBankingPage netBankingPage, int action) {
        this.action = action;
        this.page = netBankingPage;
    }

    @Override
    public final void onClick(View view) {
        NetBankingPage netBankingPage = this.page;
        switch (this.action) {
            case 0:
                // The clicked view's tag must be an OptionTag. Its code, image URL and name go
                // into the NET_BANKING initiation data, together with the page's saveMethod flag.
                OptionTag tag = (OptionTag) view.getTag();
                PaymentInitiationData paymentInitiationData = new PaymentInitiationData(PaymentMode.NET_BANKING);
                paymentInitiationData.setCode(tag.code);
                paymentInitiationData.setImageURL(tag.imageUrl);
                paymentInitiationData.setName(tag.name);
                paymentInitiationData.setSaveMethod(netBankingPage.saveMethod);
                netBankingPage.activity.presenter.initiateNetBankingPayment(paymentInitiationData);
                return;
            case 1:
                // Sorts a copy with ItemComparator(1), so the page's own options list keeps its
                // order.
                ArrayList sortedOptions = new ArrayList(netBankingPage.options);
                Collections.sort(sortedOptions, new ItemComparator(1));
                CashfreeNativeCheckoutActivity cashfreeNativeCheckoutActivity = netBankingPage.activity;
                OrderDetails orderDetails = netBankingPage.details;
                Dialog dialog = cashfreeNativeCheckoutActivity.shownDialog;
                // A dialog still on screen is dismissed before shownDialog is replaced, so only
                // the new dialog stays visible.
                if (dialog != null && dialog.isShowing()) {
                    cashfreeNativeCheckoutActivity.shownDialog.dismiss();
                }
                cashfreeNativeCheckoutActivity.shownDialog = new BankListDialog(cashfreeNativeCheckoutActivity, sortedOptions, orderDetails, cashfreeNativeCheckoutActivity.theme, cashfreeNativeCheckoutActivity);
                // The new dialog is stored even if it is not shown. It appears only while the
                // activity is neither finishing nor destroyed, which avoids showing a window over
                // an activity that is closing.
                if (!cashfreeNativeCheckoutActivity.isFinishing() && !cashfreeNativeCheckoutActivity.isDestroyed()) {
                    cashfreeNativeCheckoutActivity.shownDialog.show();
                    return;
                }
                return;
            default:
                ExpandIconController expander = netBankingPage.expander;
                View optionsContainer = netBankingPage.optionsContainer;
                // Either way the toggle changes the container's visibility, the expanded flag, the
                // arrow and the activity callback together, after select(-1) has run.
                netBankingPage.select(-1);
                if (netBankingPage.expanded) {
                    optionsContainer.setVisibility(View.GONE);
                    netBankingPage.expanded = false;
                    expander.collapse();
                    netBankingPage.activity.onSectionCollapsed();
                    return;
                }
                optionsContainer.setVisibility(View.VISIBLE);
                netBankingPage.expanded = true;
                expander.expand();
                netBankingPage.activity.onSectionExpanded(PaymentMode.NET_BANKING);
                return;
        }
    }
}
