package app.checkout;

/** A list row holder that a list keeps so a click on one row can uncheck the others. */
public interface SelectableHolder {
}
