/*
 * Binder callback interface with 44 methods, one for each kind of reply. All of them except zzb
 * take a Status first, followed by a payload if there is one, and each may throw RemoteException.
 * zzS and zzG match the signatures that AccountInfo and TapAndPayStatusCodes override to complete
 * their tasks.
 */
package util.w.a;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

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

public interface onDataChanged extends IInterface {
    /**
     * zzA is the only method here whose payload is an array of records.
     */
    void zzA(Status status, TokenInfo[] tokenInfoArr) throws RemoteException;

    /**
     * Types from tapandpay.firstparty are written fully qualified because zzz, zzj and zzl also
     * name types in util.w.a; the imported zzab, zzad and zzap need no qualifier.
     */
    void zzB(Status status, com.google.android.gms.tapandpay.firstparty.zzz result) throws RemoteException;

    /**
     * Thirteen methods carry only a Status: zzC, zzD, zzE, zzJ, zzN, zzP, zzQ, zzR, zzc, zze, zzp,
     * zzs and zzw.
     */
    void zzC(Status status) throws RemoteException;

    void zzD(Status status) throws RemoteException;

    void zzE(Status status) throws RemoteException;

    /**
     * Only zzF delivers raw bytes, and only zzu delivers a Bundle.
     */
    void zzF(Status status, byte[] bArr) throws RemoteException;

    /**
     * Same signature as the zzG that TapAndPayStatusCodes overrides.
     */
    void zzG(Status status, PushProvisionSessionContext pushProvisionSessionContext) throws RemoteException;

    void zzH(Status status, QuickAccessWalletConfig quickAccessWalletConfig) throws RemoteException;

    /**
     * zzI, zzn, zzo and zzx pair the Status with a boolean, and zzO, zzh, zzj, zzq and zzz pair it
     * with a String.
     */
    void zzI(Status status, boolean z) throws RemoteException;

    void zzJ(Status status) throws RemoteException;

    void zzK(Status status, zzap result) throws RemoteException;

    void zzL(Status status, zzab result) throws RemoteException;

    void zzM(Status status, zzad result) throws RemoteException;

    void zzN(Status status) throws RemoteException;

    void zzO(Status status, String str) throws RemoteException;

    void zzP(Status status) throws RemoteException;

    void zzQ(Status status) throws RemoteException;

    void zzR(Status status) throws RemoteException;

    /**
     * Same signature as the zzS that AccountInfo overrides to finish its task.
     */
    void zzS(Status status, TokenStatus tokenStatus) throws RemoteException;

    /**
     * zzb is the only method with neither a Status nor a payload.
     */
    void zzb() throws RemoteException;

    void zzc(Status status) throws RemoteException;

    void zzd(Status status, com.google.android.gms.tapandpay.firstparty.zzj result) throws RemoteException;

    void zze(Status status) throws RemoteException;

    void zzf(Status status, com.google.android.gms.tapandpay.firstparty.zzl result) throws RemoteException;

    void zzg(Status status, com.google.android.gms.tapandpay.firstparty.zzn result) throws RemoteException;

    void zzh(Status status, String str) throws RemoteException;

    void zzi(Status status, com.google.android.gms.tapandpay.firstparty.zzp result) throws RemoteException;

    void zzj(Status status, String str) throws RemoteException;

    void zzk(Status status, com.google.android.gms.tapandpay.firstparty.zzr result) throws RemoteException;

    void zzl(Status status, com.google.android.gms.tapandpay.firstparty.zzg result) throws RemoteException;

    void zzm(Status status, com.google.android.gms.tapandpay.firstparty.zzt result) throws RemoteException;

    void zzn(Status status, boolean z) throws RemoteException;

    void zzo(Status status, boolean z) throws RemoteException;

    void zzp(Status status) throws RemoteException;

    void zzq(Status status, String str) throws RemoteException;

    void zzr(Status status, com.google.android.gms.tapandpay.firstparty.zzv result) throws RemoteException;

    void zzs(Status status) throws RemoteException;

    void zzt(Status status, GetGlobalActionCardsResponse getGlobalActionCardsResponse) throws RemoteException;

    void zzu(Status status, Bundle bundle) throws RemoteException;

    void zzv(Status status, RetrieveInAppPaymentCredentialResponse retrieveInAppPaymentCredentialResponse) throws RemoteException;

    void zzw(Status status) throws RemoteException;

    void zzx(Status status, boolean z) throws RemoteException;

    void zzy(Status status, com.google.android.gms.tapandpay.firstparty.zzx result) throws RemoteException;

    void zzz(Status status, String str) throws RemoteException;
}
