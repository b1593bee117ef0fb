/*
 * Callback interface with a single no-argument method, onBlurComplete.
 */
package com.dalvitix.api.blur_api;

public interface OnBlurCompleteListener {
    public void onBlurComplete();
}
