// Stand-in for Huawei Mobile Services' ApiException (HMS is not served here): a failed HMS call.
package com.huawei.hms.common;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
