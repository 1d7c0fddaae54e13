package com.elvilin.getlikevk.model;

/**
 * Reply of the server's order calls. response is "1" for done, "2" for nothing to do and "-2" when
 * the order's budget is spent; date is when the third-day step opens (epoch ms).
 */
public class OrdersToPerform {
    /**
     * response is a String, so compare it with equals against "1", "2" or "-2".
     */
    private String response;
    private Orders[] orders;
    /**
     * date is compared with System.currentTimeMillis in DateFormatter.isReadyToCompleteThirdDay.
     */
    private long date;
    private String status;

    public String getResponse() {
        return response;
    }

    public Orders[] getOrders() {
        return orders;
    }

    public long getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
