/*
 * Stand-in replacement for the app's backend (and the IM service it uses), used by tests and the
 * start command. Stands in for the payment gateway that charges a bank card for a recharge: a
 * billing stand-in. Every charge it takes stays unpaid; only markPaid (a test's own call, through
 * StubServer.markOrderPaid) settles one, and the backend hears of it through the listener.
 */
package com.torteren.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

final class PaymentGateway {

    static final String UNPAID = "unpaid";
    static final String PAID = "paid";

    private final Map<String, String> charges = new LinkedHashMap<>();
    private final Consumer<String> onPaid;

    /** onPaid hears the order id of each charge that becomes paid. */
    PaymentGateway(Consumer<String> onPaid) {
        this.onPaid = onPaid;
    }

    /** Takes a charge for this order; the answer is its state, always unpaid. */
    synchronized String charge(String orderId) {
        charges.putIfAbsent(orderId, UNPAID);
        return charges.get(orderId);
    }

    /** Marks an unpaid charge paid; false if there is no such charge or it was paid already. */
    boolean markPaid(String orderId) {
        synchronized (this) {
            if (!UNPAID.equals(charges.get(orderId))) {
                return false;
            }
            charges.put(orderId, PAID);
        }
        onPaid.accept(orderId);
        return true;
    }
}
