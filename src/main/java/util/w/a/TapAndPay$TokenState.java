/*
 * Declares the binder interface the package's remote calls use. Every method except zzi sends one
 * request to the wallet service together with an onDataChanged callback. The service replies to
 * the call through that callback. zzi instead hands over a listener, and RemoteException reports a
 * failed binder transaction.
 */
package util.w.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.tapandpay.issuer.CreatePushProvisionSessionRequest;
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.ServerPushProvisionRequest;
import com.google.android.gms.tapandpay.issuer.ViewTokenRequest;

/**
 * Wallet service interface that the remote calls of this package send their requests to.
 */
public interface TapAndPay$TokenState extends IInterface {
    void zzd(onDataChanged callback) throws RemoteException;

    void zzd(String linkingKey, onDataChanged callback) throws RemoteException;

    /**
     * The overloads share a few names and differ only in their parameter types, so the argument
     * types passed decide which request a call makes.
     */
    void zzd(int type, String id, onDataChanged callback) throws RemoteException;

    void zzd(ServerPushProvisionRequest request, onDataChanged callback) throws RemoteException;

    void zze(onDataChanged callback) throws RemoteException;

    void zze(ViewTokenRequest request, onDataChanged callback) throws RemoteException;

    void zzf(onDataChanged callback) throws RemoteException;

    void zzh(onDataChanged callback) throws RemoteException;

    void zzh(IsTokenizedRequest request, onDataChanged callback) throws RemoteException;

    void zzh(CreatePushProvisionSessionRequest request, onDataChanged callback) throws RemoteException;

    void zzh(PushTokenizeRequest request, onDataChanged callback) throws RemoteException;

    /**
     * This overload takes the provider id, account id, token and flags as separate arguments
     * rather than as one request object.
     */
    void zzh(int providerId, String accountId, String token, int flags, onDataChanged callback) throws RemoteException;

    /**
     * This is the only method here that takes no onDataChanged callback.
     */
    void zzi(com.google.android.gms.tapandpay.zzd listener) throws RemoteException;
}
