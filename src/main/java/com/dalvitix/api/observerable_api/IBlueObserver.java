/*
 * An Observer that decides through isObserver whether BlueObserverableModel registers or
 * unregisters it.
 */
package com.dalvitix.api.observerable_api;

import java.util.Observer;

public interface IBlueObserver extends Observer {

    boolean isObserver();
}
