/*
 * Holds an order's subtotal, shipping price and total as strings, all fixed once at construction.
 */
package util.billing;

public final class OrderSummary {
    private final String subtotal;
    private final String shippingPrice;
    private final String totalPrice;

    public OrderSummary(String subtotal, String shippingPrice, String totalPrice) {
        this.subtotal = subtotal;
        this.shippingPrice = shippingPrice;
        this.totalPrice = totalPrice;
    }
}
