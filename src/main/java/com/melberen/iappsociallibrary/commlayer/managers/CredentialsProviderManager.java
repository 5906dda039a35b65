/*
 * Keeps one process-wide credentials provider for the server named by Constants.getServerName()
 * and hands out HTTP contexts that use it. The singleton is built on the first getInstance call,
 * when the holder class is initialized. Each getContext call returns a fresh BasicHttpContext that
 * shares that one provider.
 */
package com.melberen.iappsociallibrary.commlayer.managers;

import com.melberen.iappsociallibrary.constants.Constants;

import java.net.URI;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class CredentialsProviderManager {

	private static class CredentialsProviderManagerHolder {
		private static final CredentialsProviderManager INSTANCE = new CredentialsProviderManager();
	}

	private CredentialsProvider credsProvider;

	private CredentialsProviderManager() {
		credsProvider = new BasicCredentialsProvider();
		URI server = URI.create(Constants.getServerName());
		credsProvider.setCredentials(new AuthScope(server.getHost(), server.getPort() == -1 ? 443 : server.getPort(),
				"wp", "digest"), new UsernamePasswordCredentials(
				"AUTH_USERNAME_PLACEHOLDER", "AUTH_PASSWORD_PLACEHOLDER"));
	}

	public static CredentialsProviderManager getInstance() {
		return CredentialsProviderManagerHolder.INSTANCE;
	}

	public final HttpContext getContext() {

		HttpContext context = new BasicHttpContext();

		// Set context's credentials provider
		context.setAttribute("http.auth.credentials-provider", credsProvider);
		// Let the client handle authentication challenges automatically
		context.setAttribute("http.protocol.handle-authentication", true);

		return context;
	}

}
