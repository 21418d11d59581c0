package com.razorpay.razorpay_flutter;

/** Stands for an app-engine payment plugin's delegate: hands a payment reply, once, to the pending result. */
public final class RazorpayDelegate {
    public interface Result {
        void success(String reply);
    }

    public Result pendingResult;

    public RazorpayDelegate(Result pendingResult) {
        this.pendingResult = pendingResult;
    }

    public static void sendReply(RazorpayDelegate delegate, String reply) {
        Result result = delegate.pendingResult;
        delegate.pendingResult = null;
        if (result != null) {
            result.success(reply);
        }
    }
}
