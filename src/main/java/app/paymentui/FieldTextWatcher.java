/*
 * Text watcher shared by the CVV input (action 0) and the holder input (action 1, as CardFormView
 * wires it). During typing it clears that field's error. After each edit it reruns
 * updatePayButtonState, which is the same for both actions, so only the error layout differs.
 */
package app.paymentui;

import android.text.Editable;
import android.text.TextWatcher;

public final class FieldTextWatcher implements TextWatcher {
    public final int action;
    public final CardFormView cardForm;

    public FieldTextWatcher(CardFormView cardFormView, int action) {
        this.action = action;
        this.cardForm = cardFormView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CardFormView cardFormView = this.cardForm;
        switch (this.action) {
            case 0:
                CardFormView.updatePayButtonState(cardFormView);
                return;
            default:
                CardFormView.updatePayButtonState(cardFormView);
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Action 0 clears the CVV error; any other value clears the holder error.
        switch (this.action) {
            case 0:
                this.cardForm.cvvLayout.setErrorEnabled(false);
                return;
            default:
                this.cardForm.holderLayout.setErrorEnabled(false);
                return;
        }
    }
}
