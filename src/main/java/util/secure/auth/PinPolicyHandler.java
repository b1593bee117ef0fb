/*
 * Defines a PIN-policy handler: configure or describe a DSKPP policy, set a prefix, and validate a
 * PIN against named secure entries, returning an int.
 */
package util.secure.auth;

import android.util.Pair;

import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.otp.provisioning.DskppPinPolicy;

import java.util.List;

 public interface PinPolicyHandler {
  public void configure(DskppPinPolicy policy);
  
  void setPrefix(String value);
  
  String describe(DskppPinPolicy policy);
  
  int validate(SecureString pin, List<Pair<String, SecureString>> entries);
}
