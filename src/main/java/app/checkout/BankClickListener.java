/*
 * Handles a tap on one bank row in the selection sheet. It records the row's nick as the adapter's
 * selection, checks this row's radio and unchecks every other holder the adapter has bound. It
 * then packs the option's code, logo URL and display name into an OptionTag on the dialog's
 * continue button and enables that button.
 */
package app.checkout;

import android.view.View;

import app.callback.CallbackDispatcher;
import app.paymentui.OptionTag;

import java.util.Iterator;

public final class BankClickListener implements View.OnClickListener {
    public final BankListAdapter adapter;
    public final BankViewHolder holder;
    public final int position;
    /**
     * Logo URL that onBindViewHolder built for this row, carried here so the tag needs no second
     * lookup.
     */
    public final String url;

    public BankClickListener(BankListAdapter adapter, int position, BankViewHolder holder, String url) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        adapter.selectedNick = adapter.options.get(position).getNick();
        holder.radio.setChecked(true);
        Iterator<BankViewHolder> it = adapter.holders.iterator();
        while (it.hasNext()) {
            BankViewHolder other = it.next();
            if (other != holder) {
                other.radio.setChecked(false);
            }
        }
        CallbackDispatcher host = adapter.host;
        int code = adapter.options.get(position).getCode();
        String display = adapter.options.get(position).getDisplay();
        BankListDialog bankListDialog = (BankListDialog) host.target;
        bankListDialog.continueButton.setTag(new OptionTag(code, this.url, display));
        bankListDialog.continueButton.setEnabled(true);
    }
}
