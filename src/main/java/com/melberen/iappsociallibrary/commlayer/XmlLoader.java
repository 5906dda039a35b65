package com.melberen.iappsociallibrary.commlayer;

import com.melberen.iappsociallibrary.commlayer.managers.CredentialsProviderManager;

import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.w3c.dom.Document;

/**
 * Posts an XML request to the game server on its own thread, parses the reply into a DOM Document
 * and hands it to the callback, on this thread. On any failure the callback gets a null document
 * and the error text in extras. An aborted loader does not call back.
 */
public class XmlLoader extends Thread {

	public interface XmlCallback {
		void onXmlReceived(String url, Document d, String extras);
	}

	private String url;
	private String xmlRequestBody;
	private XmlCallback callback;
	private volatile HttpPost post;
	private volatile boolean aborted;

	public XmlLoader(String url, String xmlRequestBody, XmlCallback callback) {
		this.url = url;
		this.xmlRequestBody = xmlRequestBody;
		this.callback = callback;
	}

	@Override
	public void run() {
		Document d = null;
		String extras = null;
		try {
			// The SSL factory is set up only for https URLs: where the platform carries its own
			// older org.apache.http.conn.ssl classes (as under Robolectric), setting it up fails.
			RegistryBuilder<ConnectionSocketFactory> schemes = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory());
			if (url.startsWith("https:"))
				schemes.register("https", SSLConnectionSocketFactory.getSocketFactory());
			try (CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(schemes.build())).build()) {
				post = new HttpPost(url);
				post.setEntity(new StringEntity(xmlRequestBody, ContentType.create("text/xml", "UTF-8")));
				// The context carries the digest credentials, which the client uses only on their scope.
				HttpResponse response = client.execute(post, CredentialsProviderManager.getInstance().getContext());
				if (response.getStatusLine().getStatusCode() != 200)
					throw new IOException(response.getStatusLine().toString());
				d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(response.getEntity().getContent());
			}
		} catch (Exception | LinkageError e) {
			extras = e.toString();
		}
		if (!aborted)
			callback.onXmlReceived(url, d, extras);
	}

	/**
	 * Stops the request in flight; the callback is then not called.
	 */
	public void abort() {
		aborted = true;
		if (post != null)
			post.abort();
	}
}
