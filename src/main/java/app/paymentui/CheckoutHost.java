package app.paymentui;

/** The checkout screen as its sheets and dialogs see it. */
public interface CheckoutHost {
}
