/*
 * Marker subtype of InputDialogPrimitive, adding nothing to format, description and input check.
 */
package com.welrotec.idp.mobile.otp.dsformatting.primitive;

public interface NumericInputDialogPrimitive extends InputDialogPrimitive {
}
