/*
 * Declares a single operation that builds an Envelope of IPMS content, failing with encoding or
 * OOB errors.
 */
package util.oob.message;

import com.welrotec.idp.mobile.oob.OobException;

import java.io.UnsupportedEncodingException;

import util.auth.model.Envelope;

public interface IpmsContentBuilder {

    Envelope buildIpmsContent() throws UnsupportedEncodingException, OobException;
}
