package app.checkout;

import android.view.View;

import app.callback.CallbackDispatcher;
import app.paymentui.OptionTag;

import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.Iterator;

/**
 * Selects one bank row, unchecks the rest, and arms the dialog's continue button with that bank.
 */
public final class BankClickListener implements View.OnClickListener {
    public final BankListAdapter adapter;
    public final BankViewHolder holder;
    public final int position;
    public final String url;

    public BankClickListener(BankListAdapter bankListAdapter, int i, BankViewHolder bankViewHolder, String str) {
        this.adapter = bankListAdapter;
        this.position = i;
        this.holder = bankViewHolder;
        this.url = str;
    }

    @Override
    public final void onClick(View view) {
        BankListAdapter bankListAdapter = this.adapter;
        int i = this.position;
        // Looked up by position at click time, so the adapter list must not change under an
        // already bound listener without a rebind.
        bankListAdapter.selectedNick = ((PaymentOption) bankListAdapter.options.get(i)).getNick();
        BankViewHolder bankViewHolder = this.holder;
        bankViewHolder.radio.setChecked(true);
        Iterator it = bankListAdapter.holders.iterator();
        while (it.hasNext()) {
            SelectableHolder optionTag = (SelectableHolder) it.next();
            // Compared by identity; holders holds every bound view holder, including recycled
            // ones, so stale rows are unchecked too.
            if (optionTag != bankViewHolder) {
                ((BankViewHolder) optionTag).radio.setChecked(false);
            }
        }
        CallbackDispatcher host = bankListAdapter.host;
        int code = ((PaymentOption) bankListAdapter.options.get(i)).getCode();
        String display = ((PaymentOption) bankListAdapter.options.get(i)).getDisplay();
        BankListDialog bankListDialog = (BankListDialog) host.target;
        bankListDialog.continueButton.setTag(new OptionTag(code, this.url, display));
        bankListDialog.continueButton.setEnabled(true);
    }
}
