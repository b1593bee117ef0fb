/*
 * Describes where a navigated fragment is placed: the container id and view, and whether
 * navigating there should first pop the previous fragment in that container or in other listed
 * containers. BlueNavigationApi reads these fields on every navigation, and the holderView is
 * looked up from holderId when it is still null.
 */
package com.dalvitix.api.navigation_api;

import android.view.View;

import com.dalvitix.api.listeners.IBlueOperationResult;

public class BlueContentHolderModel {

    public int holderId; // holder base layout id
    /**
     * When true, navigation pops and removes the fragment on top of the stack, but only if that
     * fragment sits in the same holder and has a different id.
     */
    public boolean removePreviousFromHolder;
    /**
     * Holder ids whose fragments are popped from the top of the stack before the new fragment is
     * added; null means no other holder is cleared.
     */
    public Integer []otherHolderIdsToClear;
    public View holderView; // holder container view
    public IBlueOperationResult onDestroyTask; // copied to the fragment on navigation
    public BlueContentHolderModel(){

    }
    public BlueContentHolderModel(int holderId){
        this.holderId = holderId;
        removePreviousFromHolder = false;
        otherHolderIdsToClear = null;
    }
    public BlueContentHolderModel(int holderId,boolean removePreviousFromHolder){
        this.holderId = holderId;
        this.removePreviousFromHolder = removePreviousFromHolder;
        otherHolderIdsToClear = null;
    }

    public BlueContentHolderModel(int holderId,boolean removePreviousFromHolder,Integer []otherHolderIdsToClear){
        this.holderId = holderId;
        this.removePreviousFromHolder = removePreviousFromHolder;
        this.otherHolderIdsToClear = otherHolderIdsToClear;
    }

    @Override
    public BlueContentHolderModel clone() {
        BlueContentHolderModel blueContentHolderModel = new BlueContentHolderModel();
        blueContentHolderModel.holderId = this.holderId;
        blueContentHolderModel.removePreviousFromHolder = this.removePreviousFromHolder;
        blueContentHolderModel.otherHolderIdsToClear = this.otherHolderIdsToClear;
        return blueContentHolderModel;
    }
}
