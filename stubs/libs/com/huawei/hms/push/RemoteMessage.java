// Stand-in for Huawei Mobile Services' push message (HMS is not served here): its payload as one string.
package com.huawei.hms.push;

public class RemoteMessage {
    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
