/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.event;

public class PaymentEvent {
    private final String orderId;

    public PaymentEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
