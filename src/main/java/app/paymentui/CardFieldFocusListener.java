/*
 * Focus listener for the card number input (action 0), the expiry input (action 1) and the CVV
 * input (any other action). Gaining focus calls showErrors with level 2, 3 or 4, which flags the
 * fields before the focused one. Losing focus does nothing.
 */
package app.paymentui;

import android.view.View;

public final class CardFieldFocusListener implements View.OnFocusChangeListener {
    /**
     * Picks the showErrors level; CardFormView's constructor sets it once per input.
     */
    public final int action;
    public final CardFormView cardForm;

    public CardFieldFocusListener(CardFormView cardFormView, int action) {
        this.action = action;
        this.cardForm = cardFormView;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        CardFormView cardFormView = this.cardForm;
        switch (this.action) {
            case 0:
                if (hasFocus) {
                    cardFormView.showErrors(2);
                    return;
                }
                return;
            case 1:
                if (hasFocus) {
                    cardFormView.showErrors(3);
                    return;
                }
                return;
            default:
                if (hasFocus) {
                    cardFormView.showErrors(4);
                    return;
                }
                return;
        }
    }
}
