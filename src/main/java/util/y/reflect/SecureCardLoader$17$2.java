package util.y.reflect;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.concurrent.Executors;

/**
 * When the PIN entry is done, hands the PIN bytes with the card label, key and callback to the loader.
 */
final class SecureCardLoader$17$2 implements TextView.OnEditorActionListener {
   final SecureCardLoader$17 outer;
   final PinEditText entry;

   SecureCardLoader$17$2(SecureCardLoader$17 outer, PinEditText entry) {
      this.outer = outer;
      this.entry = entry;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if (actionId != 6) {
         return false;
      }
      byte[] pin = entry.getPinBytes();
      entry.onSuccess(entry);
      entry.clearInput();
      entry.releaseInput();
      Executors.newSingleThreadExecutor().execute(
            () -> outer.outer.requestCardDetails(outer.cardLabel, outer.cardKey, outer.merchantCallback, pin));
      return true;
   }
}
