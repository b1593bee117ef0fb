/*
 * Marker subtype of InputPrimitive that the decimal, grouped and numeric dialog primitives extend.
 */
package com.welrotec.idp.mobile.otp.dsformatting.primitive;

import com.welrotec.idp.mobile.otp.dsformatting.InputPrimitive;

public interface InputDialogPrimitive extends InputPrimitive {
}
