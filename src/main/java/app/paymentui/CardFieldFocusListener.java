package app.paymentui;

import android.view.View;

/**
 * Focus handler that reports errors for the fields before the one being entered; action 0 is
 * number, 1 is expiry, other values are CVV.
 */
public final class CardFieldFocusListener implements View.OnFocusChangeListener {
    public final int action;
    public final CardFormView cardForm;

    public CardFieldFocusListener(CardFormView cardFormView, int i) {
        this.action = i;
        this.cardForm = cardFormView;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        int i = this.action;
        CardFormView cardFormView = this.cardForm;
        switch (i) {
            case 0:
                // Only gaining focus triggers checks; losing focus does nothing.
                if (z) {
                    cardFormView.showErrors(2);
                    return;
                }
                return;
            case 1:
                if (z) {
                    cardFormView.showErrors(3);
                    return;
                }
                return;
            default:
                if (z) {
                    cardFormView.showErrors(4);
                    return;
                }
                return;
        }
    }
}
