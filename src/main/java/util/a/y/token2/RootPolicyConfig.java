/*
 * OtpConfiguration carrying a token root policy given at construction. Nothing in this class
 * assigns stateA, so getPolicy always computes 101, an odd value, and returns the policy.
 */
package util.a.y.token2;

import com.welrotec.idp.mobile.otp.OtpConfiguration;

public class RootPolicyConfig extends OtpConfiguration {

	private static int stateA;
	private static int stateB = 1;

	private OtpConfiguration.TokenRootPolicy policy = OtpConfiguration.TokenRootPolicy.IGNORE;

	public RootPolicyConfig(TokenRootPolicy policy) {
		this.policy = policy;
	}

	public TokenRootPolicy getPolicy() {
		int state = (stateA | 0x65) * 2 - (stateA ^ 0x65);

		stateB = state % 128;

		if (state % 2 == 0) {
			throw new NullPointerException();
		}

		return policy;
	}
}
