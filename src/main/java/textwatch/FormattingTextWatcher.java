package textwatch;

import android.text.Editable;
import android.text.TextWatcher;

import app.paymentui.CardFormView;

/**
 * Keeps the card expiry as "MM/YY": a "/" is added after the month as it is typed and removed with the month's
 * last digit when deleting; previous[0] holds the text before the change. Then the form is checked again. Kind 1 is
 * the only kind.
 */
public final class FormattingTextWatcher implements TextWatcher {
  private final String[] previous;
  private final CardFormView form;

  public FormattingTextWatcher(String[] previous, CardFormView form, int kind) {
    this.previous = previous;
    this.form = form;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    // Kept for afterTextChanged, which compares lengths to detect a deletion.
    previous[0] = s.toString();
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    form.expiryLayout.setErrorEnabled(false);
  }

  @Override
  public void afterTextChanged(Editable editable) {
    String text = editable.toString();
    boolean deleting = previous[0] != null && text.length() < previous[0].length();
    String digits = text.replaceAll("[^0-9]", "");
    // Extra digits are dropped: pasting "123456" gives "12/34".
    if (digits.length() > 4) {
      digits = digits.substring(0, 4);
    }
    // Typing "12" gives "12/". When deleting, two digits stay as "12", so deleting "3" from "12/3"
    // leaves "12".
    String formatted = digits.length() > 2 || (digits.length() == 2 && !deleting)
        ? digits.substring(0, 2) + "/" + digits.substring(2) : digits;
    if (!formatted.equals(text)) {
      // Replacing calls this watcher again; the form is checked on that pass, once the text
      // already matches.
      editable.replace(0, editable.length(), formatted);
      return;
    }
    CardFormView.updatePayButtonState(form);
  }
}
