/*
 * Provider that turns one AuthRequest into KeyParameters from the request's code, data, input,
 * secret, configured flag and version.
 */
package util.auth.otp;

import util.secure.ArgChecks;

public class ResultFactory implements ProvisioningProvider {
	// Control-flow counters.
	private static int flowMirror = 1;
	private static int flowCounter;
	private AuthRequest authRequest = null;

	public ResultFactory(AuthRequest authRequest) {
		ArgChecks.check(authRequest);
		this.authRequest = authRequest;
	}

	@Override
	public ProtocolMessage provide() {
		// A new KeyParameters is built from the stored request on each call; the counter update
		// does not change the result.
		KeyParameters keyParameters = new KeyParameters(this.authRequest.getCode(), this.authRequest.getData(), this.authRequest.getInput(), this.authRequest.getSecret(), this.authRequest.isConfigured(), this.authRequest.getVersion());
		int next = flowCounter + 119;
		flowMirror = next % 128;
		return keyParameters;
	}
}
