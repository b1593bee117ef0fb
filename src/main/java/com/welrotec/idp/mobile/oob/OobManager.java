/*
 * Talks to one OOB server for the registration, notification and message managers it hands out.
 * Each request builds a JSON envelope with action(), adds its own fields and sends it through
 * post(), which turns an answer carrying "error" into a thrown Refusal. A request is wrapped in an
 * Action, and outcome() runs it and turns each exception it catches into a failed OobResult. run()
 * does that on the shared worker pool and hands the result to done() on the main thread. Fetched
 * messages go through verified(), which checks the server's SHA256withRSA signature before any of
 * the content is parsed.
 */
package com.welrotec.idp.mobile.oob;

import android.os.Handler;
import android.os.Looper;

import com.welrotec.idp.mobile.core.IdpException;
import com.welrotec.idp.mobile.core.net.JsonRequest;
import com.welrotec.idp.mobile.core.util.SecureString;
import com.welrotec.idp.mobile.oob.message.OobFetchMessageCallback;
import com.welrotec.idp.mobile.oob.message.OobIncomingMessage;
import com.welrotec.idp.mobile.oob.message.OobMessageManager;
import com.welrotec.idp.mobile.oob.message.OobSendMessageCallback;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningRequestImpl;
import com.welrotec.idp.mobile.oob.message.OobTransactionSigningResponse;
import com.welrotec.idp.mobile.oob.notification.OobNotificationManager;
import com.welrotec.idp.mobile.oob.notification.OobNotificationProfile;
import com.welrotec.idp.mobile.oob.notification.OobSetNotificationProfileCallback;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationCallback;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationManager;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationRequest;
import com.welrotec.idp.mobile.oob.registration.OobRegistrationResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The client of one OOB server. Every request is an "action" POSTed as JSON to the server's
 * endpoint; it runs on an OOB worker thread, and the callback on the main thread. Messages the server
 * delivers are signed with its RSA key and checked against the key given here.
 */
public class OobManager {

	/**
	 * Shared by every manager: a cached pool starts a thread for each concurrent request and
	 * reuses idle ones. The threads are daemons, so they never keep the JVM from exiting.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "Oob");
			thread.setDaemon(true);
			return thread;
		}
	});

	/**
	 * Every action is POSTed to this endpoint, domain and applicationId go into each envelope, and
	 * publicKey checks fetched messages.
	 */
	private final URL url;
	private final String domain;
	private final String applicationId;
	private final RSAPublicKey publicKey;

	OobManager(URL url, String domain, String applicationId, RSAPublicKey publicKey) {
		this.url = url;
		this.domain = domain;
		this.applicationId = applicationId;
		this.publicKey = publicKey;
	}

	public OobRegistrationManager getOobRegistrationManager() {
		return new OobRegistrationManager() {
			@Override
			public OobRegistrationResponse register(OobRegistrationRequest request) {
				// No parameter, so no extra HTTP headers are sent.
				return register(request, (OobRequestParameter) null);
			}

			@Override
			public OobRegistrationResponse register(final OobRegistrationRequest request, final OobRequestParameter parameter) {
				// Runs on the calling thread and blocks until the server answers; the result is
				// returned directly, so done has nothing to do.
				return outcome(new Action() {
					@Override
					public OobResult call() throws IdpException, JSONException {
						return registration(request, parameter);
					}

					@Override
					public void done(OobResult result) {
					}
				});
			}

			@Override
			public void register(final OobRegistrationRequest request, final OobRegistrationCallback callback,
					final OobRequestParameter parameter) {
				// The same request, run on a worker thread, with the result handed to the callback
				// on the main thread.
				run(new Action() {
					@Override
					public OobResult call() throws IdpException, JSONException {
						return registration(request, parameter);
					}

					@Override
					public void done(OobResult result) {
						callback.onOobRegistrationResponse(result);
					}
				});
			}
		};
	}

	/** The parameter's headers go with the request as HTTP headers. */
	private OobResult registration(OobRegistrationRequest request, OobRequestParameter parameter) throws IdpException, JSONException {
		JSONObject body = action("register")
				.put("userId", request.getUserId())
				.put("userAlias", request.getUserAliasForClient())
				.put("registrationMethod", request.getRegistrationMethod().name())
				.put("registrationCode", request.getRegistrationParameter().toString());
		Map<String, String> headers = new HashMap<>();
		// A null parameter or a null header map leaves the map empty; SecureString values are
		// turned into plain strings for the HTTP layer.
		if (parameter != null && parameter.getHeaders() != null) {
			for (Map.Entry<String, SecureString> header : parameter.getHeaders().entrySet()) {
				headers.put(header.getKey(), header.getValue().toString());
			}
		}
		// A reply without "clientId" makes getString throw a JSONException, which outcome reports
		// as an unreadable answer.
		return OobResult.success().withClientId(post(body, headers).getString("clientId"));
	}

	public OobNotificationManager getOobNotificationManager(final String clientId) {
		return new OobNotificationManager() {
			@Override
			public void setNotificationProfiles(final List<OobNotificationProfile> profiles, final OobSetNotificationProfileCallback callback) {
				run(new Action() {
					@Override
					public OobResult call() throws IdpException, JSONException {
						// Each profile becomes an object with "channel" and "endPoint"; the reply
						// matters only for the error check that post already makes.
						JSONArray list = new JSONArray();
						for (OobNotificationProfile profile : profiles) {
							list.put(new JSONObject().put("channel", profile.getChannel()).put("endPoint", profile.getEndPoint()));
						}
						post(action("setNotificationProfiles").put("clientId", clientId).put("profiles", list));
						return OobResult.success();
					}

					@Override
					public void done(OobResult result) {
						callback.onSetNotificationProfileResult(result);
					}
				});
			}
		};
	}

	public OobMessageManager getOobMessageManager(final String clientId, final String providerId) {
		return new OobMessageManager() {
			@Override
			public void fetchMessage(final int timeout, final OobFetchMessageCallback callback) {
				run(new Action() {
					@Override
					public OobResult call() throws IdpException, JSONException {
						JSONObject reply = post(action("fetchMessage").put("clientId", clientId).put("providerId", providerId)
								.put("timeout", timeout));
						// No "message" key means nothing was waiting, which is a success with a
						// null message. Otherwise the message must pass verified(), or the whole
						// fetch fails.
						return OobResult.success().withMessage(reply.has("message") ? verified(reply) : null);
					}

					@Override
					public void done(OobResult result) {
						callback.onFetchMessageResult(result);
					}
				});
			}

			@Override
			public void sendMessage(final OobTransactionSigningResponse response, final OobSendMessageCallback callback) {
				run(new Action() {
					@Override
					public OobResult call() throws IdpException, JSONException {
						// Thrown inside call so that outcome catches it and a null answer reaches
						// the callback as a failed result.
						if (response == null) {
							throw new OobException(0, "No answer to send");
						}
						// messageId ties the answer to the fetched request, and the response goes
						// out as its enum name, ACCEPTED or REJECTED.
						JSONObject body = action("sendMessage").put("clientId", clientId).put("providerId", providerId)
								.put("messageId", response.getRequestMessageId())
								.put("response", response.getResponse().name())
								.put("meta", new JSONObject(response.getMeta()));
						// The "otp" key is left out entirely when there is no OTP, for example on
						// a rejection.
						if (response.getOtp() != null) {
							body.put("otp", response.getOtp().toString());
						}
						post(body);
						return OobResult.success();
					}

					@Override
					public void done(OobResult result) {
						callback.onSendMessageResult(result);
					}
				});
			}
		};
	}

	/** One request: call runs on the worker, done gets its outcome. */
	private interface Action {

		/**
		 * Runs on whichever thread calls outcome and may throw; outcome turns what it throws into
		 * a result.
		 */
		OobResult call() throws IdpException, JSONException;

		void done(OobResult result);

	}

	/** The call runs on a worker; its callback on the main thread, where the app shows the answer (toasts, alerts). */
	private void run(final Action action) {
		// outcome finishes on the worker first, and only the result crosses to the main thread, so
		// done never waits on network I/O there.
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				final OobResult result = outcome(action);
				// Posting through the main looper's handler makes done, and with it the app's
				// callback, run on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						action.done(result);
					}
				});
			}
		});
	}

	/** Runs the action's call on this thread. */
	private static OobResult outcome(Action action) {
		try {
			return action.call();
		} catch (Refusal e) {
			return new OobResult(e).withUserInfo(e.userInfo);
		} catch (OobException e) {
			return new OobResult(e);
		} catch (IdpException e) {
			return new OobResult(new OobException(e.getCode(), e, e.getMessage()));
		} catch (JSONException | RuntimeException e) {
			return new OobResult(new OobException(0, e, "The OOB server's answer cannot be read"));
		}
	}

	private JSONObject action(String name) throws JSONException {
		// Every request carries these three keys, and callers add their own fields to the returned
		// object.
		return new JSONObject().put("action", name).put("domain", domain).put("applicationId", applicationId);
	}

	/** Sends the action; an answer with "error" is a refusal, its "userInfo" kept with it. */
	private JSONObject post(JSONObject body) throws IdpException, JSONException {
		return post(body, null);
	}

	private JSONObject post(JSONObject body, Map<String, String> headers) throws IdpException, JSONException {
		// headers may be null, as it is when post(body) is used.
		JSONObject reply = JsonRequest.post(url, body, headers);
		// An error answer is thrown, not returned, so callers only ever see replies without
		// "error". Example: {"error":"blocked","code":12,"userInfo":{"retry":3}} becomes a Refusal
		// with code 12, message "blocked" and userInfo retry=3, which outcome turns into a failed
		// OobResult carrying that key.
		if (reply.has("error")) {
			// optInt gives 0 when "code" is absent.
			Refusal refusal = new Refusal(reply.optInt("code"), reply.getString("error"));
			JSONObject userInfo = reply.optJSONObject("userInfo");
			if (userInfo != null) {
				for (Iterator<String> keys = userInfo.keys(); keys.hasNext(); ) {
					String key = keys.next();
					refusal.userInfo.put(key, userInfo.get(key));
				}
			}
			throw refusal;
		}
		return reply;
	}

	/** The server refused the request; it may say why in userInfo. */
	private static final class Refusal extends OobException {

		/**
		 * post fills this after construction, and outcome then copies it into the OobResult.
		 */
		final Map<String, Object> userInfo = new HashMap<>();

		Refusal(int code, String message) {
			super(code, message);
		}

	}

	/** The message of a fetch answer, once its signature is checked. */
	private OobIncomingMessage verified(JSONObject reply) throws OobException, JSONException {
		// The bytes are decoded once and used both for the check and for parsing, so the content
		// that is read is exactly the content that was signed.
		byte[] message = Base64.getDecoder().decode(reply.getString("message"));
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(publicKey);
			signature.update(message);
			// The signature is computed over the decoded message bytes and arrives Base64-encoded
			// as well.
			if (!signature.verify(Base64.getDecoder().decode(reply.getString("signature")))) {
				throw new OobException(0, "The message's signature does not match the server's key");
			}
		} catch (GeneralSecurityException e) {
			// Covers a key or algorithm the platform cannot use, which is reported apart from a
			// plain mismatch.
			throw new OobException(0, e, "The message's signature cannot be checked");
		}
		// Parsed as UTF-8 JSON, and only once the signature check has passed.
		JSONObject content = new JSONObject(new String(message, StandardCharsets.UTF_8));
		// Only transaction signing messages are accepted; any other type fails the fetch.
		if (!"transactionSigning".equals(content.getString("type"))) {
			throw new OobException(0, "Unsupported message type " + content.getString("type"));
		}
		Map<String, String> meta = new HashMap<>();
		// meta is optional, and each of its values is read with getString.
		JSONObject metaJson = content.optJSONObject("meta");
		if (metaJson != null) {
			for (Iterator<String> keys = metaJson.keys(); keys.hasNext(); ) {
				String key = keys.next();
				meta.put(key, metaJson.getString(key));
			}
		}
		// The MSP frame arrives Base64-encoded inside the signed content and is stored decoded.
		return new OobTransactionSigningRequestImpl(content.getString("messageId"), meta,
				Base64.getDecoder().decode(content.getString("mspFrame")));
	}

}
