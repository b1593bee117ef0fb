/*
 * Marker subtype of TextPrimitive; values are still checked through its inherited assertInputData.
 */
package com.welrotec.idp.mobile.otp.dsformatting.primitive;

import com.welrotec.idp.mobile.otp.dsformatting.TextPrimitive;

public interface HiddenTextPrimitive extends TextPrimitive {
}
