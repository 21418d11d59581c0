/*
 * Lets the keyboard's Done action on the UPI id field stand in for the pay button. An empty or
 * invalid id shows an error on the field; a valid id is passed to the page's click listener with
 * the UPI pay button as the view.
 */
package app.paymentui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cashfree.pg.core.hidden.utils.ValidationUtil;
import com.google.android.material.textfield.TextInputLayout;

import strings.StringUtils;

public final class UpiEditorActionListener implements TextView.OnEditorActionListener {
    public final UpiPaymentView target;

    public UpiEditorActionListener(UpiPaymentView target) {
        this.target = target;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            UpiPaymentView page = target;
            // The text is read from vpaInput, not from the view passed in, so the page's field is
            // checked whichever view raised the action.
            String vpa = page.vpaInput.getText().toString();
            if (StringUtils.isEmpty(vpa) || !ValidationUtil.isUpiVpaValid(vpa)) {
                TextInputLayout layout = page.textInputLayout;
                layout.setError("Please enter a valid upi id.");
                layout.setErrorEnabled(true);
            } else {
                // Passing vpaPayButton makes the listener read that button's PaymentTag, so the
                // payment follows the tag's values rather than the text checked here.
                page.clickListener.onClick(page.vpaPayButton);
            }
            // Returning true consumes Done even when the id was rejected, so the keyboard does not
            // run its default Done handling.
            return true;
        }
        // Other actions, such as Next, are not handled here and fall back to the default handling.
        return false;
    }
}
