package mk.com.stb.modules.softwareToken;

import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.devicefingerprint.DeviceFingerprintSource;
import com.welrotec.idp.mobile.core.net.TlsConfiguration;
import com.welrotec.idp.mobile.core.passwordmanager.PasswordManager;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.OobModule;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationManager;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationRequest;
import com.welrotec.idp.mobile.otp.Token;
import com.welrotec.idp.mobile.otp.TokenManager;
import com.welrotec.idp.mobile.otp.devicefingerprint.DeviceFingerprintTokenPolicy;
import com.welrotec.idp.mobile.otp.oath.OathService;
import com.welrotec.idp.mobile.otp.provisioning.EpsConfigurationBuilder;
import com.welrotec.idp.mobile.otp.provisioning.MobileProvisioningProtocol;
import com.welrotec.idp.mobile.otp.provisioning.ProvisioningConfiguration;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mk.com.stb.MyApp;
import mk.com.stb.api.Api;

/**
 * Background task to create a new software token via provisioning (EPS)
 */
public class ProvisioningTask extends AsyncTask<Void, CharSequence, Void> {
    private static String TAG = "ProvisioningTask";
    private IdpCore core;
    private ISoftwareToken iSoftwareToken;
    /**
     * The OTP service we retrieved from SDK to create the OTP token
     */
    private OathService oathService;

    /**
     * A pointer to the TextView that this task should update with its progress.
     */
    private TextView viewToUpdate;

    /**
     * The provisioning credentials used for creating the token.
     */
    private SecureString registrationCode;

    /**
     * The name of the token to create.
     */
    private String tokenName;

    private String currentTaskName;

    /**
     * Create new instance of the ProvisioningTask with all required information for performing
     * provisioning via a background task
     *
     * @param oathService      the OathService to use for creating the token
     * @param tokenName        the name of the OTP token
     * @param registrationCode the Provisioning registration code as SecureString
     * @param viewToUpdate     the view to update with progress information
     */
    public ProvisioningTask(OathService oathService, String tokenName, SecureString registrationCode, TextView viewToUpdate, IdpCore core, ISoftwareToken iSoftwareToken) {
        this.oathService = oathService;
        this.tokenName = tokenName;
        this.registrationCode = registrationCode;
        this.viewToUpdate = viewToUpdate;
        this.core = core;
        this.iSoftwareToken = iSoftwareToken;
    }

    public ProvisioningTask(OathService oathService, String tokenName, SecureString registrationCode, IdpCore core, ISoftwareToken iSoftwareToken) {
        this.oathService = oathService;
        this.tokenName = tokenName;
        this.registrationCode = registrationCode;
        this.core = core;
        this.iSoftwareToken = iSoftwareToken;
    }

    /**
     * Perform provisioning to create the token.
     */
    @Override
    protected Void doInBackground(Void... voids) {
        currentTaskName = "Provision";
        if (!MyApp.getInstance().shouldUseIdCloud()) {
            provision();
        } else {
            try {

                OobModule oobModule = OobModule.create();
                Log.d(TAG, "oobRegister");
                Log.d(TAG, "oobUrl " + FakeAppData.getOobUrl());
                Log.d(TAG, "oobDomain " + FakeAppData.getOobDomain());
                Log.d(TAG, "oobAppId " + FakeAppData.getOobApplicationId());
                Log.d(TAG, "oobPublicKey " + FakeAppData.getOobPublicKey());

                OobRegistrationManager oobRegistrationManager = oobModule
                        .createOobManager(
                                new URL(FakeAppData.getOobUrl()),
                                FakeAppData.getOobDomain(),
                                FakeAppData.getOobApplicationId(),
                                FakeAppData.getRSAPublicKeyFromString(FakeAppData.getOobPublicKey())
                        ).getOobRegistrationManager();



                OobRegistrationRequest request = new OobRegistrationRequest(
                        "SB" + MyApp.getInstance().getCustomerCode(),
                        MyApp.getInstance().getUserFullName(),
                        OobRegistrationRequest.RegistrationMethod.REGISTRATION_CODE,
                        registrationCode
                );
                Log.d(TAG, "customerCode " + MyApp.getInstance().getCustomerCode());
                oobRegistrationManager.register(request, (response) -> {
                    if (response.isSucceeded()) {
                        String clientID = response.getClientId();
                        Api.saveObjectToStorage(clientID, "STB_oob_client_code");

                        Log.d("oobRegistration", "success " + clientID);
                        provision();
                    } else {
                        Log.d("oobRegistration", "failed");
                        iSoftwareToken.OobRegisterError("oobRegistration failed");
                        MyApp.getInstance().setIsMigrationInProgress(false);

                        if (response.getException() != null) {
                            Log.e(
                                    "EZIO REGISTRATION EXCEPTION",
                                    response.getMessage(),
                                    response.getException()
                            );
                        } else {
                            Log.e("EZIO REGISTRATION FAIL", "Domain: " + response.getDomain());
                            Log.e("EZIO REGISTRATION FAIL", "Message:" + response.getMessage());
                        }

                        try {
                            for (String key : response.getUserInfoKeys()) {
                                Log.e(key, response.getUserInfo(key).toString());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            String status = response.getUserInfo("OOB_STATUS_MESSAGE").toString();
                            Log.d(TAG, status);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.d("oobRegistration", "failed with exception");
                MyApp.getInstance().setIsMigrationInProgress(false);
                iSoftwareToken.Error(ex);
            }

        }


        return null;
    }

    /**
     * Update the viewToUpdate with any CharSequence array.  This is a simple task breakdown joined with new
     * lines before adding it to the viewToUpdate.  Each CharSequence supplied as a separate line is also indented.
     */
    @Override
    protected void onProgressUpdate(CharSequence... values) {
        if (viewToUpdate != null) {
            viewToUpdate.append(Html.fromHtml("<b><font color=\"#00FFFF\">" + currentTaskName + ": " + "</font></b>"));
            viewToUpdate.append("\n");
            for (CharSequence message : values) {
                viewToUpdate.append("\t" + message + "\n");
            }
        }
    }

    /**
     * Method to perform provisioning to create the new token with the values provided during
     * construction.
     */
    private void provision() {
        // Array so the token creation callback can clear the flag
        boolean[] provisioningFailed = {true};
        try {
            Log.d(TAG, tokenName);

            PasswordManager passwordManager = IdpCore.getInstance().getPasswordManager();
            if (!passwordManager.isLoggedIn()) {
                passwordManager.login(this.core.getSecureContainerFactory().fromString(FakeAppData.getSoftwareTokenPassword()));
            }

            // Create the configuration required to perform the provisioning
            ProvisioningConfiguration config = MyApp.getInstance().shouldUseIdCloud() ? setupEpsIdCloudConfiguration() : setupEpsConfiguration();

            // Create a Device Fingerprint policy to define the token behaviour on Tamper or Cloned.
            DeviceFingerprintTokenPolicy deviceFingerprintTokenPolicy = setupFingerprintTokenPolicy();

            // Inform UI of the token creation and provisioning status
            publishProgress("Creating Token: " + tokenName);

            oathService.getTokenManager().createToken(tokenName, config, deviceFingerprintTokenPolicy, new TokenManager.TokenCreationCallback() {
                @Override
                public void onSuccess(Token token, Map<String, String> info) {
                    SoftwareTokenHelper.setSoftwareTokenNewIdFile(tokenName);
                    // Wipe the stored secure registrationCode data
                    registrationCode.wipe();

                    // Update UI to state success
                    provisioningFailed[0] = false;
                    publishProgress("Token created: " + tokenName);
                    
                    MyApp.getInstance().setIsMigrationInProgress(false);
                    iSoftwareToken.TokenCreated();
                    Log.e(TAG, "SUCCESS");
                }

                @Override
                public void onError(IdpException error) {
                    // Provisioning failed
                    Log.e(TAG, "createToken");
                    error.printStackTrace();
                    MyApp.getInstance().setIsMigrationInProgress(false);
                    iSoftwareToken.Error(error);
                }
            });

        } catch (Exception ex) {
            Log.e(TAG, "provision");
            MyApp.getInstance().setIsMigrationInProgress(false);
            Log.e("PROV GRESSSKA","da");
            ex.printStackTrace();
            // Update the UI with the problems found
            publishProgress("Exception: " + ex.getMessage(), "---", "* Verify the URL is correct",
                    "* Try generating a new PIN and registration code in the EPS",
                    "* Is the URL insecure?  Then configure the TlsConfiguration to permit insecure connections");
            iSoftwareToken.Error(ex);
        } finally {
            // Wipe the registration code on failure, if not already wiped
            if (provisioningFailed[0] && registrationCode != null) {
                registrationCode.wipe();
            }
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.d("LogError","6");
    }

    /**
     * Create the provisioning configuration required by the SDK platform, using the data
     * created in FakeAppData specific to the EPS service used in this project.
     *
     * @return the configuration
     * @throws MalformedURLException if the base URL provided is malformed
     */
    private ProvisioningConfiguration setupEpsConfiguration() throws MalformedURLException {
        Log.e(TAG,"CAS");
        URL url = new URL(FakeAppData.getEpsUrl());
        TlsConfiguration tlsConfig = new TlsConfiguration();

        // Add any connection headers required
        Map<String, SecureString> provisioningRequestHeaders = new HashMap<String, SecureString>();
        SecureString authHeader = this.core.getSecureContainerFactory().fromString(MyApp.getInstance().getMbankingAuthHeader());
        provisioningRequestHeaders.put("Authorization", authHeader);


        EpsConfigurationBuilder builder = new EpsConfigurationBuilder(
                registrationCode,
                url,
                MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V3,
                FakeAppData.getRsaKeyId(),
                FakeAppData.getRsaKeyExponent(),
                FakeAppData.getRsaKeyModulus());

        return builder.setTlsConfiguration(tlsConfig).setProvisioningRequestHeaders(provisioningRequestHeaders).build();
    }

    private ProvisioningConfiguration setupEpsIdCloudConfiguration() throws MalformedURLException {
        Log.e(TAG,"IdCloud");
        URL url = new URL(FakeAppData.getIdCloudEpsUrl());
        TlsConfiguration tlsConfig = new TlsConfiguration();

        EpsConfigurationBuilder builder = new EpsConfigurationBuilder(
            registrationCode,
            url,
            FakeAppData.getIdCloudDomain(),
            MobileProvisioningProtocol.PROVISIONING_PROTOCOL_V5,
            FakeAppData.getIdCloudRsaKeyId(),
            FakeAppData.getIdCloudRsaKeyExponent(),
            FakeAppData.getIdCloudRsaKeyModulus()
        );

        return builder.setTlsConfiguration(tlsConfig).build();
    }

    /**
     * Create the DeviceFingerprintTokenPolicy to use when creating new tokens.  This will
     * enable the device fingerprint 2.0 feature to capture information that could identify the
     * device uniquely.
     *
     * @return the device fingerprint token policy to use for newly created tokens
     */
    private DeviceFingerprintTokenPolicy setupFingerprintTokenPolicy() {
        // link device fingerprint data for this application specifically with the token
        byte[] customFingerprintData = FakeAppData.getCustomFingerprintData();
        // use the fallback sources SERVICE/SOFT together with the custom fingerprint data
        return new DeviceFingerprintTokenPolicy(true, new DeviceFingerprintSource(customFingerprintData,
                DeviceFingerprintSource.Type.SERVICE,
                DeviceFingerprintSource.Type.SOFT));
    }


}
