/*
 * Holds what a DSKPP provisioning run would need, in one of two forms: a server URL with username
 * and password, or a single secret. Both forms also take a protocol version for the parent, lists
 * of named values to send and of values to receive, a callback and an Android Handler, while
 * setters add optional TLS settings and application and device details. provision answers every
 * token name with an IDP-domain exception coded as an unsupported token and reads none of the
 * stored values.
 */
package util.auth.core.otp;

import android.os.Handler;
import android.util.Pair;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.IdpResultCode;
import com.welrotec.idp.mobile.core.IdpResultDomain;
import com.welrotec.idp.mobile.core.net.DskppTlsConfiguration;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.DskppProvisioningCallback;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Provisioning configuration for a DSKPP server. No DSKPP server serves this build, so provisioning
 * with it fails as unsupported.
 */
public class CardSessionHelper extends ProvisioningConfiguration {

    /**
     * Set only by the URL constructor; the secret constructor leaves url, username and password
     * null.
     */
    private final URL url;
    private final SecureString username;
    private final SecureString password;
    /**
     * Set only by the secret constructor and null in the URL form, so which credential group is
     * non-null tells the two forms apart, barring null arguments.
     */
    private final SecureString secret;
    /**
     * Each pair holds a plain string name and a secure value.
     */
    private final List<Pair<String, SecureString>> listToSend;
    private final List<SecureString> listToReceive;
    private final DskppProvisioningCallback callback;
    private final Handler handler;

    /**
     * These start null, or false for the two flags, until a setter runs; nothing in this class
     * requires any of them.
     */
    private DskppTlsConfiguration tlsConfiguration;
    private SecureString applicationName;
    private SecureString applicationVersion;
    private SecureString capability;
    private SecureString deviceFormFactor;
    private SecureString deviceFriendlyName;
    private SecureString parametersVersion;
    private boolean pushCapable;
    private boolean rootStatus;
    private SecureString securityLevel;

    public CardSessionHelper(URL url, SecureString username, SecureString password, int protocolVersion,
            List<Pair<String, SecureString>> listToSend, List<SecureString> listToReceive,
            DskppProvisioningCallback callback, Handler handler) {
        // The protocol version goes only to the parent constructor and is not kept in this class.
        super(protocolVersion);
        this.url = url;
        this.username = username;
        this.password = password;
        // Final fields must be assigned on every constructor path, hence the explicit nulls for
        // the unused credential group.
        this.secret = null;
        // The lists and the Handler are kept by reference, so later changes the caller makes to
        // either list show up here.
        this.listToSend = listToSend;
        this.listToReceive = listToReceive;
        this.callback = callback;
        this.handler = handler;
    }

    public CardSessionHelper(SecureString secret, int protocolVersion, List<Pair<String, SecureString>> listToSend,
            List<SecureString> listToReceive, DskppProvisioningCallback callback, Handler handler) {
        super(protocolVersion);
        this.url = null;
        this.username = null;
        this.password = null;
        this.secret = secret;
        this.listToSend = listToSend;
        this.listToReceive = listToReceive;
        this.callback = callback;
        this.handler = handler;
    }

    public void setTlsConfiguration(DskppTlsConfiguration tlsConfiguration) {
        this.tlsConfiguration = tlsConfiguration;
    }

    public void setApplicationName(SecureString applicationName) {
        this.applicationName = applicationName;
    }

    public void setApplicationVersion(SecureString applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setCapability(SecureString capability) {
        this.capability = capability;
    }

    public void setDeviceFormFactor(SecureString deviceFormFactor) {
        this.deviceFormFactor = deviceFormFactor;
    }

    public void setDeviceFriendlyName(SecureString deviceFriendlyName) {
        this.deviceFriendlyName = deviceFriendlyName;
    }

    public void setParametersVersion(SecureString parametersVersion) {
        this.parametersVersion = parametersVersion;
    }

    /**
     * A plain boolean, so an unset flag reads false rather than unknown; the same holds for the
     * root status.
     */
    public void setPushCapable(boolean pushCapable) {
        this.pushCapable = pushCapable;
    }

    public void setRootStatus(boolean rootStatus) {
        this.rootStatus = rootStatus;
    }

    public void setSecurityLevel(SecureString securityLevel) {
        this.securityLevel = securityLevel;
    }

    @Override
    public Map<String, String> provision(String tokenName) throws IdpException {
        // tokenName is not examined; callers can tell this failure apart by the
        // TOKEN_IS_NOT_SUPPORTED code in the IDP domain.
        throw new IdpException(IdpResultDomain.IDP, IdpResultCode.TOKEN_IS_NOT_SUPPORTED,
                "DSKPP provisioning is not supported");
    }
}
