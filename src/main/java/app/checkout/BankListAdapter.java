package app.checkout;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.callback.CallbackDispatcher;

import com.cashfree.pg.core.api.CFTheme;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.ArrayList;
import java.util.HashSet;

import app.image.ImageUrlBuilder;
import u0.A_2;
import u0.X_2;

/**
 * Adapter for the bank list; options is the currently filtered set and selectedNick keeps the
 * choice across rebinds.
 */
public final class BankListAdapter extends A_2 {
    public final CallbackDispatcher host;
    public String selectedNick;
    public final ArrayList options = new ArrayList();
    public final HashSet holders = new HashSet();
    public final CFTheme theme;

    public BankListAdapter(CFTheme theme, CallbackDispatcher host) {
        this.theme = theme;
        this.host = host;
    }

    @Override // u0.A_2
    public final int a() {
        return this.options.size();
    }

    @Override // u0.A_2
    public final void d(X_2 holder, int i) {
        BankViewHolder bankViewHolder = (BankViewHolder) holder;
        CompoundButton compoundButton = bankViewHolder.radio;
        ArrayList arrayList = this.options;
        String buildUrl = ImageUrlBuilder.buildUrl(((PaymentOption) arrayList.get(i)).getNick(), "128/");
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

    @Override // u0.A_2
    public final X_2 f(ViewGroup viewGroup, int i) {
        return new BankViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cf_bank_net_banking_list_item_holder, (ViewGroup) null), this.theme);
    }

    @Override // u0.A_2
    public final void h(X_2 holder) {
        BankViewHolder bankViewHolder = (BankViewHolder) holder;
    }
}
