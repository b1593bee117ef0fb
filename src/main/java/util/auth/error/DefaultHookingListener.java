/*
 * Supplies a default hooking-detection listener whose callback returns false every time.
 */
package util.auth.error;

import com.welrotec.idp.mobile.core.HookingDetectionListener;

class DefaultHookingListener implements HookingDetectionListener {

    @Override
    public boolean onHookingDetected() {
        return false;
    }
}
