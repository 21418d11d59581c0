/*
 * Handles a tap on one bank card in the net-banking grid. It clears the other cards' highlights
 * through the page, draws this card's stroke in the theme colour, and records an analytics event
 * for the choice. It then stores this card's OptionTag on the pay button and enables that button.
 */
package app.paymentui;

import android.graphics.Color;
import android.view.View;

import com.cashfree.pg.core.api.state.PaymentMode;
import com.cashfree.pg.core.api.utils.AnalyticsUtil;
import com.cashfree.pg.core.hidden.analytics.UserEvents;
import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;
import com.google.android.material.card.MaterialCardView;

import java.util.HashMap;
import java.util.Map;

public final class NetBankingClickListener implements View.OnClickListener {
    /**
     * Each listener is bound to one card and its option when the page builds the grid, so these
     * fields stay fixed for that card.
     */
    public final NetBankingPage page;
    public final OptionTag option;
    public final MaterialCardView card;
    public final PaymentOption paymentOption;

    public NetBankingClickListener(NetBankingPage page, OptionTag option, MaterialCardView card, PaymentOption paymentOption) {
        this.page = page;
        this.option = option;
        this.card = card;
        this.paymentOption = paymentOption;
    }

    @Override
    public void onClick(View v) {
        int code = this.option.code;
        // select runs before this card's stroke is set, because select clears every card whose
        // code differs; the new colour would be lost if the order were reversed.
        page.select(code);
        card.setStrokeColor(Color.parseColor(page.theme.getNavigationBarBackgroundColor()));
        Map<String, String> map = new HashMap<>();
        map.put("payment_mode", PaymentMode.NET_BANKING.name());
        map.put("payment_method", paymentOption.getDisplay());
        AnalyticsUtil.addEvent(UserEvents.cfevent_payment_method_select, map);
        // The pay button's tag holds the card that was picked last, so its listener can read the
        // chosen bank from the button itself.
        page.payButton.setTag(this.option);
        page.payButton.setEnabled(true);
    }
}
