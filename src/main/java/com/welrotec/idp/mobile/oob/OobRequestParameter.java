package com.welrotec.idp.mobile.oob;

import com.welrotec.idp.mobile.core.util.SecureString;

import java.util.Map;

/**
 * Further values sent with a request.
 */
public interface OobRequestParameter {

	/** HTTP headers to send with the request. */
	Map<String, SecureString> getHeaders();

}
