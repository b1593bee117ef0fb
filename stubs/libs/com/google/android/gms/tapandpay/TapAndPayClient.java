// Stand-in for Google Play services' TapAndPayClient: the Google Pay wallet on this device.
// The wallet keeps its tokens in the app's SharedPreferences. It holds no card until the app
// pushes one (pushTokenize), which is then active. Token states are the numbers
// CardDigitizationStatus documents (5 active).
package com.google.android.gms.tapandpay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest;
import com.google.android.gms.tapandpay.issuer.TokenInfo;
import com.google.android.gms.tapandpay.issuer.TokenStatus;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TapAndPayClient {

    static final int TOKEN_STATE_ACTIVE = 5;
    /** Status codes of the failures this wallet reports. */
    static final int NO_ACTIVE_WALLET = 15002;
    static final int TOKEN_NOT_FOUND = 15003;

    private static final List<TapAndPay.DataChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

    private final SharedPreferences wallet;

    TapAndPayClient(Context context) {
        this.wallet = context.getApplicationContext().getSharedPreferences("tapandpay_wallet", Context.MODE_PRIVATE);
    }

    public Task<List<TokenInfo>> listTokens() {
        List<TokenInfo> tokens = new ArrayList<>();
        JSONArray stored = tokens();
        for (int i = 0; i < stored.length(); i++) {
            tokens.add(new TokenInfo(stored.optJSONObject(i)));
        }
        return Tasks.forResult(tokens);
    }

    /**
     * tokenServiceProvider is ignored in this stub, and only the issuer token id is matched.
     */
    public Task<TokenStatus> getTokenStatus(int tokenServiceProvider, String issuerTokenId) {
        JSONObject token = find(issuerTokenId);
        if (token == null) {
            return Tasks.forException(new ApiException(new Status(TOKEN_NOT_FOUND, "No such token")));
        }
        return Tasks.forResult(new TokenStatus(token.optInt("tokenState")));
    }

    public Task<String> getActiveWalletId() {
        String id = wallet.getString("walletId", null);
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(NO_ACTIVE_WALLET, "No active wallet")));
        }
        return Tasks.forResult(id);
    }

    /**
     * The id is a random UUID kept in this app's preferences, so clearing the app's data gives a
     * new one.
     */
    public Task<String> getStableHardwareId() {
        String id = wallet.getString("hardwareId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            wallet.edit().putString("hardwareId", id).apply();
        }
        return Tasks.forResult(id);
    }

    /**
     * Unlike Google Pay, which opens its wallet-creation screen and answers through
     * onActivityResult, this stub ignores the activity and request code and only stores a random
     * wallet id when none is stored yet.
     */
    public void createWallet(Activity activity, int requestCode) {
        if (wallet.getString("walletId", null) == null) {
            wallet.edit().putString("walletId", UUID.randomUUID().toString()).apply();
        }
    }

    /** Adds the card as an active token; the wallet is created if there is none. */
    public void pushTokenize(Activity activity, PushTokenizeRequest request, int requestCode) {
        // No screen is shown and no result comes back. The card is stored at once with a random
        // token id and a random four-digit DPAN, and listeners are notified.
        createWallet(activity, requestCode);
        try {
            JSONObject token = new JSONObject()
                    .put("issuerTokenId", UUID.randomUUID().toString())
                    .put("fpanLastFour", request.getLastDigits())
                    .put("dpanLastFour", String.format("%04d", (int) (Math.random() * 10000)))
                    .put("displayName", request.getDisplayName())
                    .put("tokenServiceProvider", request.getTokenServiceProvider())
                    .put("network", request.getNetwork())
                    .put("tokenState", TOKEN_STATE_ACTIVE);
            save(tokens().put(token));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Activates a token the wallet holds. */
    public void tokenize(Activity activity, String issuerTokenId, int tokenServiceProvider, String displayName, int network,
            int requestCode) {
        JSONArray stored = tokens();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject token = stored.optJSONObject(i);
            if (issuerTokenId.equals(token.optString("issuerTokenId"))) {
                try {
                    token.put("tokenState", TOKEN_STATE_ACTIVE);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        save(stored);
    }

    public void registerDataChangedListener(TapAndPay.DataChangedListener listener) {
        LISTENERS.add(listener);
    }

    public void removeDataChangedListener(TapAndPay.DataChangedListener listener) {
        LISTENERS.remove(listener);
    }

    private JSONObject find(String issuerTokenId) {
        JSONArray stored = tokens();
        for (int i = 0; i < stored.length(); i++) {
            JSONObject token = stored.optJSONObject(i);
            if (token.optString("issuerTokenId").equals(issuerTokenId)) {
                return token;
            }
        }
        return null;
    }

    private JSONArray tokens() {
        try {
            return new JSONArray(wallet.getString("tokens", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void save(JSONArray tokens) {
        wallet.edit().putString("tokens", tokens.toString()).apply();
        for (TapAndPay.DataChangedListener listener : LISTENERS) {
            listener.onDataChanged();
        }
    }
}
