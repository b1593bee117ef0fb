/*
 * Supplies an AuthSession on demand, reporting failure through OobException.
 */
package util.idp.registration;

import com.welrotec.idp.mobile.oob.OobException;

import util.auth.api2.AuthSession;

public interface OobTokenSupplier {

    AuthSession supply() throws OobException;
}
