/*
 * Merges the credential writer and reader contracts into a single type.
 */
package util.auth.session.bridge;

import util.auth.session2.CredentialReader;
import util.auth.session2.CredentialWriter;

public interface CodecBridge extends CredentialWriter, CredentialReader {

}
