/*
 * Marks the fragment's header as hidden and removes it from layout, then sets canAnimate so
 * scroll-driven sliding can start again.
 */
package mk.com.stb.modules.mbanking.transactions;

import android.view.View;

class HideHeaderDoneRunnable implements Runnable {
    final TransactionsFragment fragment;

    HideHeaderDoneRunnable(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.canAnimate = true;
        fragment.headerHidden = true;
        fragment.layoutTransactionHeader.setVisibility(View.GONE);
    }
}
