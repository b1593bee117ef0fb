/*
 * Untyped callback taking any arguments and returning any object; the sliders cast its result to
 * float[].
 */
package com.dalvitix.api.listeners;

public interface IBlueOperationResult {
    Object run(Object... objects);
}
