/*
 * RecyclerView adapter for the bank list. Each bound row shows the option's display name and a
 * 128-sized logo, and its radio reflects whether the option's nick equals selectedNick. Each row's
 * container gets a BankClickListener. The dialog and the search watcher replace the options list
 * wholesale and then call notifyDataSetChanged.
 */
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

public final class BankListAdapter extends RecyclerView.Adapter<BankViewHolder> {
    public final CallbackDispatcher host;
    /**
     * Nick of the chosen bank, or null when nothing is chosen; the search watcher resets it to
     * null whenever the query changes.
     */
    public String selectedNick;
    public final ArrayList<PaymentOption> options = new ArrayList<>();
    /**
     * Every holder ever bound, kept so a click can uncheck all other radios; it only grows, since
     * onViewRecycled removes nothing and the set ignores repeats.
     */
    public final HashSet<BankViewHolder> holders = new HashSet<>();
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
    public final void onBindViewHolder(BankViewHolder holder, int position) {
        CompoundButton radio = holder.radio;
        String logoUrl = ImageUrlBuilder.buildSized(this.options.get(position).getNick(), "128/");
        PaymentOption option = this.options.get(position);
        holder.label.setText(option.getDisplay());
        holder.logo.loadUrl(logoUrl, com.cashfree.pg.core.R.drawable.cf_ic_bank_placeholder);
        // A recycled holder must have its radio set explicitly, otherwise it would keep the
        // checked state of the row it showed before.
        String selected = this.selectedNick;
        if (selected == null || !selected.equals(this.options.get(position).getNick())) {
            radio.setChecked(false);
        } else {
            radio.setChecked(true);
        }
        holder.container.setOnClickListener(new BankClickListener(this, position, holder, logoUrl));
        this.holders.add(holder);
    }

    @Override
    public final BankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the list so the row keeps its layout width and height.
        return new BankViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cf_bank_net_banking_list_item_holder, parent, false), this.theme);
    }

    @Override
    public final void onViewRecycled(BankViewHolder holder) {
    }
}
