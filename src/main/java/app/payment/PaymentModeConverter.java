/*
 * Translates the UI component's payment-mode enum into the core SDK's payment-mode enum, and turns
 * a set of core modes into one comma-separated string of their enum names. Both methods walk their
 * input in its iteration order, so the LinkedHashSet ordering carries through to the result.
 */
package app.payment;

import android.text.TextUtils;

import com.cashfree.pg.core.hidden.utils.CFPaymentModes;
import com.cashfree.pg.ui.api.CFPaymentComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class PaymentModeConverter {

    public static LinkedHashSet<CFPaymentModes> convertModes(LinkedHashSet<CFPaymentComponent.CFPaymentModes> supportedModes) {
        LinkedHashSet<CFPaymentModes> result = new LinkedHashSet<>();

        // A null set, or a null element reaching the switch, throws NullPointerException.
        for (CFPaymentComponent.CFPaymentModes mode : supportedModes) {
            // Each UI mode maps to the core constant with the same name; a value with no case here
            // is skipped, so the result can hold fewer modes than the input.
            switch (mode) {
                case CARD:
                    result.add(CFPaymentModes.CARD);
                    break;
                case UPI:
                    result.add(CFPaymentModes.UPI);
                    break;
                case NB:
                    result.add(CFPaymentModes.NB);
                    break;
                case WALLET:
                    result.add(CFPaymentModes.WALLET);
                    break;
                case EMI:
                    result.add(CFPaymentModes.EMI);
                    break;
                case PAY_LATER:
                    result.add(CFPaymentModes.PAY_LATER);
                    break;
                case PAYPAL:
                    result.add(CFPaymentModes.PAYPAL);
                    break;
            }
        }

        return result;
    }

    public static String joinModeNames(LinkedHashSet<CFPaymentModes> supportedModes) {
        ArrayList<String> modeNames = new ArrayList<>();
        Iterator<CFPaymentModes> iterator = supportedModes.iterator();
        while (iterator.hasNext()) {
            modeNames.add(iterator.next().name());
        }
        // For example {CARD, UPI} gives "CARD,UPI", and an empty set gives an empty string.
        return TextUtils.join(",", modeNames);
    }

}
