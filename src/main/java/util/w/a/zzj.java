/*
 * Implements every onDataChanged reply method with an empty body. A subclass overrides just the
 * replies of the call it waits for, and every other reply is dropped. Because the class is a
 * Binder and asBinder returns the object itself, an instance can go across the process boundary as
 * the callback argument of the TapAndPay$TokenState methods. The service then answers by invoking
 * one of these methods on it.
 */
package util.w.a;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.RetrieveInAppPaymentCredentialResponse;
import com.google.android.gms.tapandpay.firstparty.zzab;
import com.google.android.gms.tapandpay.firstparty.zzad;
import com.google.android.gms.tapandpay.firstparty.zzap;
import com.google.android.gms.tapandpay.globalactions.GetGlobalActionCardsResponse;
import com.google.android.gms.tapandpay.issuer.PushProvisionSessionContext;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tapandpay.quickaccesswallet.QuickAccessWalletConfig;

/**
 * Service callback that ignores every reply; subclasses override the replies they wait for.
 */
public abstract class zzj extends Binder implements onDataChanged {

    @Override
    public IBinder asBinder() {
        // The callback is its own Binder, so the binder handle sent to the service refers to this
        // very object.
        return this;
    }

    /**
     * Each reply except zzb starts with a Status, followed by the payload if there is one. Without
     * an override the whole reply is discarded, a failure Status included.
     */
    @Override
    public void zzA(Status status, TokenInfo[] tokenInfoArr) {
    }

    @Override
    public void zzB(Status status, com.google.android.gms.tapandpay.firstparty.zzz result) {
    }

    @Override
    public void zzC(Status status) {
    }

    @Override
    public void zzD(Status status) {
    }

    @Override
    public void zzE(Status status) {
    }

    /**
     * Raw byte payload, passed as received.
     */
    @Override
    public void zzF(Status status, byte[] bArr) {
    }

    @Override
    public void zzG(Status status, PushProvisionSessionContext pushProvisionSessionContext) {
    }

    @Override
    public void zzH(Status status, QuickAccessWalletConfig quickAccessWalletConfig) {
    }

    /**
     * Several replies carry only a boolean next to the Status, which is why zzI, zzn, zzo and zzx
     * share a shape.
     */
    @Override
    public void zzI(Status status, boolean z) {
    }

    @Override
    public void zzJ(Status status) {
    }

    @Override
    public void zzK(Status status, zzap result) {
    }

    @Override
    public void zzL(Status status, zzab result) {
    }

    @Override
    public void zzM(Status status, zzad result) {
    }

    @Override
    public void zzN(Status status) {
    }

    @Override
    public void zzO(Status status, String str) {
    }

    @Override
    public void zzP(Status status) {
    }

    @Override
    public void zzQ(Status status) {
    }

    @Override
    public void zzR(Status status) {
    }

    @Override
    public void zzS(Status status, TokenStatus tokenStatus) {
    }

    /**
     * The only reply with no Status and no payload.
     */
    @Override
    public void zzb() {
    }

    @Override
    public void zzc(Status status) {
    }

    @Override
    public void zzd(Status status, com.google.android.gms.tapandpay.firstparty.zzj result) {
    }

    @Override
    public void zze(Status status) {
    }

    @Override
    public void zzf(Status status, com.google.android.gms.tapandpay.firstparty.zzl result) {
    }

    @Override
    public void zzg(Status status, com.google.android.gms.tapandpay.firstparty.zzn result) {
    }

    @Override
    public void zzh(Status status, String str) {
    }

    @Override
    public void zzi(Status status, com.google.android.gms.tapandpay.firstparty.zzp result) {
    }

    @Override
    public void zzj(Status status, String str) {
    }

    @Override
    public void zzk(Status status, com.google.android.gms.tapandpay.firstparty.zzr result) {
    }

    @Override
    public void zzl(Status status, com.google.android.gms.tapandpay.firstparty.zzg result) {
    }

    @Override
    public void zzm(Status status, com.google.android.gms.tapandpay.firstparty.zzt result) {
    }

    @Override
    public void zzn(Status status, boolean z) {
    }

    @Override
    public void zzo(Status status, boolean z) {
    }

    @Override
    public void zzp(Status status) {
    }

    @Override
    public void zzq(Status status, String str) {
    }

    @Override
    public void zzr(Status status, com.google.android.gms.tapandpay.firstparty.zzv result) {
    }

    @Override
    public void zzs(Status status) {
    }

    @Override
    public void zzt(Status status, GetGlobalActionCardsResponse getGlobalActionCardsResponse) {
    }

    /**
     * The reply payload arrives as a Bundle rather than as a typed result.
     */
    @Override
    public void zzu(Status status, Bundle bundle) {
    }

    @Override
    public void zzv(Status status, RetrieveInAppPaymentCredentialResponse retrieveInAppPaymentCredentialResponse) {
    }

    @Override
    public void zzw(Status status) {
    }

    @Override
    public void zzx(Status status, boolean z) {
    }

    @Override
    public void zzy(Status status, com.google.android.gms.tapandpay.firstparty.zzx result) {
    }

    @Override
    public void zzz(Status status, String str) {
    }
}
