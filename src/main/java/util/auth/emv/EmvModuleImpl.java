/*
 * Subclass of EmvModule that adds nothing and inherits all its behavior.
 */
package util.auth.emv;

import com.welrotec.idp.mobile.qr.emv.EmvModule;

public class EmvModuleImpl extends EmvModule {
}
