/*
 * Parses a JSON object into an asset type and a list of auth codes, one for each element of its
 * contents array, and returns both through getters.
 */
package util.card.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import util.payment.CardEntry;

/**
 * A cached card art entry: its asset type and the contents, read back from the JSON of the cache file.
 */
public final class CardResponse {
    private final String asset;
    private final List<CardEntry.CardAuthCode> authCodes;

    private CardResponse(String asset, List<CardEntry.CardAuthCode> authCodes) {
        this.asset = asset;
        this.authCodes = authCodes;
    }

    /**
     * Every element needs mimeType, code, width and height. A missing key, a wrong type, or a
     * missing contents or assetType throws JSONException. An empty contents array gives an empty
     * list. Two objects in contents give two auth codes, in array order.
     */
    public static CardResponse parse(String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        JSONArray contents = json.getJSONArray("contents");
        List<CardEntry.CardAuthCode> authCodes = new ArrayList<>();
        for (int i = 0; i < contents.length(); i++) {
            JSONObject item = contents.getJSONObject(i);
            authCodes.add(new CardEntry.CardAuthCode(item.getString("mimeType"), item.getString("code"),
                    item.getInt("width"), item.getInt("height")));
        }
        return new CardResponse(json.getString("assetType"), authCodes);
    }

    public final String getAsset() {
        return asset;
    }

    public final List<CardEntry.CardAuthCode> getAuthCodes() {
        return authCodes;
    }
}
