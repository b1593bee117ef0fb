/*
 * Marks the fragment's header as shown and makes it visible, then sets canAnimate so scroll-driven
 * sliding can start again.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;

class ShowHeaderDoneRunnable implements Runnable {
    final TransactionsFragment fragment;

    ShowHeaderDoneRunnable(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.canAnimate = true;
        fragment.headerHidden = false;
        fragment.layoutTransactionHeader.setVisibility(View.VISIBLE);
    }
}
