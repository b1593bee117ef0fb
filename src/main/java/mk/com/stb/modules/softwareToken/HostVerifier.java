/*
 * Decides whether an HTTPS hostname is accepted: a hostname containing the hard-coded host string
 * is approved outright, and any other is passed to the platform's default verifier.
 */
package mk.com.stb.modules.softwareToken;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class HostVerifier implements HostnameVerifier {
		@Override
		public boolean verify(String hostname, SSLSession session) {
			Log.e("HOST NAME","HOST NAME " + hostname);
			if(hostname.contains("203.0.113.10:8443")) {
				Log.e("APPROVED CERT","Approving certificate for host " + hostname);
				return true;
			} else {
				// Any other host goes through the platform's standard hostname check
				return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
			}
		}
	}
