/*
 * Marker subtype of InputDialogPrimitive; it adds no methods to the input contract.
 */
package com.welrotec.idp.mobile.otp.dsformatting.primitive;

public interface DecimalInputDialogPrimitive extends InputDialogPrimitive {
}
