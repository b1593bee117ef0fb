/*
 * Passes the result of a settings update to the caller's callback, storing the submitted settings
 * in CardSettingsHolder before reporting success and passing errors through unchanged.
 */
package util.cardlimits;

import com.galtador.welrotec.d1.D1Exception;
import com.galtador.welrotec.d1.D1Task;
import com.galtador.welrotec.d1.card.cardservice.CardControlSettings;

final class SettingsCallback implements D1Task.Callback
{
    final CardServiceImpl cardService;
    final CardControlSettings settings;
    final D1Task.Callback callback;

    SettingsCallback(final CardServiceImpl cardService, final CardControlSettings settings, final D1Task.Callback callback) {
        this.cardService = cardService;
        this.settings = settings;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(final Object o) {
        final Void void1 = (Void)o;
        // The snapshot is stored before the caller is notified, so cardBrand already returns it
        // inside the caller's onSuccess.
        CardSettingsHolder.TapAndPay(this.settings);
        this.callback.onSuccess(null);
    }

    @Override
    public final void onError(final D1Exception ex) {
        this.callback.onError(ex);
    }
}
