package com.galtador.welrotec.d1.card;

/**
 * Interface to notify when card data has been changed.
 */
public interface CardDataChangedListener {

    /**
     * Called when card data has been changed.
     */
    void onDataChanged();

}
