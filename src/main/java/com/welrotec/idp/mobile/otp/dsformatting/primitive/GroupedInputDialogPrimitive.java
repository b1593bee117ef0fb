/*
 * Marker subtype of InputDialogPrimitive with no members beyond its inherited input contract.
 */
package com.welrotec.idp.mobile.otp.dsformatting.primitive;

public interface GroupedInputDialogPrimitive extends InputDialogPrimitive {
}
