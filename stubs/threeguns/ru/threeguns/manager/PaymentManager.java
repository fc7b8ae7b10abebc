/*
 * Stand-in for the ru.threeguns sign-in and billing SDK, which no registry serves: a plain
 * replacement with the members this app calls, not the SDK itself. See README.md.
 */
package ru.threeguns.manager;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

import ru.threeguns.event.PaymentEvent;
import ru.threeguns.event.handler.PaymentHandler;

public class PaymentManager {
    private static final String TAG = "TGPlatform";
    private boolean payNext;

    /** Only a test calls this: the next payment is paid. Otherwise every payment is unpaid. */
    public void payNextForTest() {
        payNext = true;
    }

    public void requestPay(Activity activity, PaymentRequest request, PaymentHandler handler) {
        Log.d(TAG, "requestPay " + request.productId + " " + request.amount + " " + request.currency);
        if (payNext) {
            payNext = false;
            handler.notifyPaymentSuccess(new PaymentEvent(UUID.randomUUID().toString()));
        } else {
            handler.notifyPaymentFailed();
        }
    }

    public static class PaymentRequest {
        private String productId;
        private String productName;
        private String productDescription;
        private float amount;
        private String currency;
        private String serverId;
        private String gameExtra;

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductDescription(String productDescription) {
            this.productDescription = productDescription;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public void setGameExtra(String gameExtra) {
            this.gameExtra = gameExtra;
        }
    }
}
