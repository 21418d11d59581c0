package app.checkout;

/** The checkout screen as the saved-options sheet sees it. */
public interface PaymentOptionListener {
}
