/*
 * An Observable whose notifications are one Object array: the int message, the target string, then
 * any extra data, so triggerObservers(1000, "home") sends [1000, "home"]. Adding and deleting skip
 * IBlueObserver instances whose isObserver returns false, while other observers are handled as
 * usual.
 */
package com.dalvitix.api.observerable_api;

import java.util.Observable;
import java.util.Observer;

public class BlueObserverableModel extends Observable {

    /**
     * Notifies observers with one array holding message, messageTo and then the data items.
     */
    public void triggerObservers(int message, String messageTo, Object... data) {
        // The two extra slots hold message and messageTo ahead of the data; an empty data varargs
        // gives a two-element array.
        Object[] arguments = new Object[data.length + 2];
        arguments[0] = message;
        arguments[1] = messageTo;
        for (int i = 0; i < data.length; i++) {
            arguments[i + 2] = data[i];
        }
        // Observable only notifies after setChanged, so without this step notifyObservers would
        // send nothing.
        setChanged();
        notifyObservers(arguments);
    }

    @Override
    public void addObserver(Observer observer) {
        if (observer instanceof IBlueObserver) {
            if (((IBlueObserver) observer).isObserver())
                super.addObserver(observer);
            else
                return;
        }else
            super.addObserver(observer);
    }

    @Override
    public void deleteObserver(Observer observer) {

        if (observer instanceof IBlueObserver) {
            if (((IBlueObserver) observer).isObserver())
                super.deleteObserver(observer);
            else
                return;
        }else
            super.deleteObserver(observer);

    }
}
