/*
 * Spinner that calls its own stored item-selected listener from setSelection(int), passing a null
 * parent and view and id 0.
 */
package com.dalvitix.api.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class BlueSpinner extends Spinner {

    AdapterView.OnItemSelectedListener listener;

    public BlueSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public void setSelection(int position) {
        // if position == current call the method explicitly
        super.setSelection(position);
        // The check comes after super.setSelection, which has just recorded position as the
        // selected one.
        if( position == getSelectedItemPosition() && listener != null ) {
            listener.onItemSelected(null, null, position, 0L);
        }
    }
    /**
     * The listener is not passed to the superclass, so Spinner's own selection events never reach
     * it.
     */
    @Override
    public void setOnItemSelectedListener(android.widget.AdapterView.OnItemSelectedListener listener) {
        //save reference to "listener"
        this.listener = listener;
    }
}
