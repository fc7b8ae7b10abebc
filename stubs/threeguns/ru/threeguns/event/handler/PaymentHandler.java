/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.event.handler;

import ru.threeguns.event.PaymentEvent;

public abstract class PaymentHandler {

    /** The SDK hands a paid order on through this. */
    public final void notifyPaymentSuccess(PaymentEvent event) {
        onPaymentSuccess(event);
    }

    /** The SDK tells of an unpaid order through this. */
    public final void notifyPaymentFailed() {
        onPaymentFailed();
    }

    protected abstract void onPaymentSuccess(PaymentEvent event);

    protected abstract void onUserCancel();

    protected abstract void onPaymentFailed();

    protected abstract void onPaymentInProcess();
}
