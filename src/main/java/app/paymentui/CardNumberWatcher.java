/*
 * Watches the card number input. After each edit it shows or hides the brand icon according to
 * CardUtil.getCardType, lets CardUtil reformat the text at the cursor position, and, once no
 * reformat is needed, reruns updatePayButtonState.
 */
package app.paymentui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cashfree.pg.core.hidden.utils.CardType;
import com.cashfree.pg.core.hidden.utils.CardUtil;

public final class CardNumberWatcher implements TextWatcher {
    public final CardFormView cardForm;

    public CardNumberWatcher(CardFormView cardFormView) {
        this.cardForm = cardFormView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        CardFormView cardFormView = this.cardForm;
        CardUtil.CardFormatResult cardNumberFormatted = CardUtil.getCardNumberFormatted(editable.toString(), cardFormView.numberInput.getSelectionStart());
        CardType cardType = CardUtil.getCardType(editable.toString());
        if (cardType.getFrontResource() == null) {
            cardFormView.cardIcon.setVisibility(View.GONE);
        } else {
            cardFormView.cardIcon.setImageResource(cardType.getFrontResource());
            cardFormView.cardIcon.setVisibility(View.VISIBLE);
        }
        // setText fires this watcher again on the new text, so this pass returns and leaves the
        // pay-button check to the later pass. The cursor is then moved to the position the
        // formatter computed.
        if (cardNumberFormatted.isUpdated()) {
            cardFormView.numberInput.setText(cardNumberFormatted.getFormattedNumber());
            cardFormView.numberInput.setSelection(cardNumberFormatted.getCursorPosition());
            return;
        }
        CardFormView.updatePayButtonState(cardFormView);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Any edit removes a number error that showErrors may have set.
        this.cardForm.numberLayout.setErrorEnabled(false);
    }
}
