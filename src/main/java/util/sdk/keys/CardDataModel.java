/*
 * start keeps the activity and reports success to the listener at once, with a result that returns
 * Boolean.TRUE, without any provisioning work.
 */
package util.sdk.keys;

import android.app.Activity;

import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.provisioning.PushProvisioning;

/** Push provisioning to Huawei Pay. */
public class CardDataModel extends PushProvisioning<String> {

    private Activity activity;

    public void start(Activity activity, TPCSDKListener<Boolean> listener) {
        this.activity = activity;
        listener.onSuccess(() -> Boolean.TRUE);
    }
}
