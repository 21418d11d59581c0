package app.checkout;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.callback.CallbackDispatcher;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.ArrayList;
import java.util.HashSet;

import androidx.recyclerview.widget.RecyclerView;

import imageurl.ImageUrlBuilder;

/**
 * Adapter for the bank list; options is the currently filtered set and selectedNick keeps the
 * choice across rebinds.
 */
public final class BankListAdapter extends RecyclerView.Adapter<BankViewHolder> {
    public final CallbackDispatcher host;
    public String selectedNick;
    public final ArrayList options = new ArrayList();
    public final HashSet holders = new HashSet();
    public final CFTheme theme;

    public BankListAdapter(CFTheme theme, CallbackDispatcher host) {
        this.theme = theme;
        this.host = host;
    }

    @Override
    public final int getItemCount() {
        return this.options.size();
    }

    @Override
    public final void onBindViewHolder(BankViewHolder bankViewHolder, int i) {
        CompoundButton compoundButton = bankViewHolder.radio;
        ArrayList arrayList = this.options;
        String buildUrl = ImageUrlBuilder.buildSized(((PaymentOption) arrayList.get(i)).getNick(), "128/");
        PaymentOption paymentOption = (PaymentOption) arrayList.get(i);
        bankViewHolder.label.setText(paymentOption.getDisplay());
        bankViewHolder.logo.loadUrl(buildUrl, com.cashfree.pg.core.R.drawable.cf_ic_bank_placeholder);
        String str = this.selectedNick;
        // The check state is set explicitly on every bind, because recycled holders keep the state
        // of the row they last showed.
        if (str == null || !str.equals(((PaymentOption) arrayList.get(i)).getNick())) {
            compoundButton.setChecked(false);
        } else {
            compoundButton.setChecked(true);
        }
        bankViewHolder.container.setOnClickListener(new BankClickListener(this, i, bankViewHolder, buildUrl));
        // Holders are collected in a set so repeated binds of the same holder are not duplicated.
        this.holders.add(bankViewHolder);
    }

    @Override
    public final BankViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the list so the row keeps its layout width and height.
        return new BankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf_bank_net_banking_list_item_holder, viewGroup, false), this.theme);
    }

    @Override
    public final void onViewRecycled(BankViewHolder bankViewHolder) {
    }
}
