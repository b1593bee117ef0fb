/*
 * Reports an outcome as either a CardException or a typed success value.
 */
package util.response;

public interface Callback2<T> {
    void onError(CardException cardException);

    void onSuccess(T t);
}
