package ordering;

import com.cashfree.pg.core.hidden.network.response.models.config.PaymentOption;

import java.util.Comparator;

/** Orders payment options by display name, ignoring case (kind 1, the bank list). */
public final class ItemComparator implements Comparator<PaymentOption> {
  public ItemComparator(int kind) {
  }

  @Override
  public int compare(PaymentOption a, PaymentOption b) {
    // A null display name throws; names differing only in case compare equal.
    return a.getDisplay().compareToIgnoreCase(b.getDisplay());
  }
}
