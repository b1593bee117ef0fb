package com.welrotec.idp.mobile.core.net;

/**
 * TLS settings of the DSKPP provisioning connection; the defaults are the platform's.
 */
public class DskppTlsConfiguration extends TlsConfiguration {
}
