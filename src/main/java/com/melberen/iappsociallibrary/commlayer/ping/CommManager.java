/*
 * Sends a ping request to the server and reports the reply's code and message to the registered
 * CommListeners. loadPing records the action in currentAction, builds the XML body from the shared
 * CommLayerConfiguration, and starts an XmlLoader. That loader's xmlCB callback parses the reply
 * and calls notifyListeners. currentAction is the only state that ties a request to its reply, so
 * just one request is tracked at a time, and listeners must be added before the reply arrives.
 */
package com.melberen.iappsociallibrary.commlayer.ping;

import com.melberen.iappsociallibrary.commlayer.XmlLoader;
import com.melberen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.melberen.iappsociallibrary.constants.Constants;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CommManager {
	public static final String TAG_REQUEST = "request";
	public static final String TAG_ACTION = "action";
	public static final String TAG_LANGUAGE = "lang";
	public static final String TAG_COUNTRY = "from";
	public static final String TAG_APPKEY = "app_key";
	public static final String TAG_TAG = "tag";
	public static final String TAG_PLATFORM = "platform";
	public static final String TAG_DEVICE = "device";

	public static final String TAG_CODE = "code";
	public static final String TAG_MSG = "msg";

	public static final String ACT_ERROR = "error";
	public static final String ACT_PING = "ping";

	public interface CommListener {
		void onPingReceived(String code, String msg);

		void onPingErrorReceived(String msg);
	}

	private XmlLoader xmlLoader;

	private CommLayerConfiguration commLayerConf;

	private Vector<CommListener> listeners;

	/**
	 * Set by loadWithPlatform and overwritten with ACT_ERROR when a reply fails. Both xmlCB and
	 * notifyListeners read it to choose their path.
	 */
	private String currentAction;

	public CommManager(CommLayerConfiguration commLayerConf) {
		this.commLayerConf = commLayerConf;
		listeners = new Vector<CommManager.CommListener>();
	}

	public void addListener(CommListener l) {
		listeners.add(l);
	}

	/**
	 * Dispatch depends on currentAction at callback time, not on which request produced the
	 * results. The error path reports only the first result; a reply with no code text is passed
	 * on with a null code.
	 */
	private void notifyListeners(Vector<String> results) {
		if (isActError()) {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onPingErrorReceived(
						results.get(0).toString());
		} else if (isActPing()) {
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onPingReceived(
						results.isEmpty() ? null : results.get(0),
						results.size() < 2 ? new String() : results.get(1)
								.toString());
		}
	}

	public class xmlCB implements XmlLoader.XmlCallback {
		private CommManager commManager;

		public xmlCB(CommManager commManager) {
			this.commManager = commManager;
		}

		@Override
		public void onXmlReceived(String url, Document d, String extras) {
			// A null document means the load failed, and extras is then forwarded as the error
			// message. currentAction is switched to error first so that notifyListeners takes its
			// error path.
			if (d != null) {
				d.normalize();
				// A document that arrives when currentAction is no longer ping is dropped without
				// notifying anyone.
				if (commManager.isActPing()) {
					commManager.notifyListeners(commManager.parsePing(url, d));
				}
			} else {
				commManager.setActError();
				Vector<String> results = new Vector<String>();
				results.add(extras);
				commManager.notifyListeners(results);
			}
		}
	}

	/**
	 * Values are appended as they are, without XML escaping, and the tag element is always "1";
	 * the tag argument fills an optional device element instead. With lang "en", from "US", key
	 * "k" and a null tag, a ping yields
	 * <request><action>ping</action><tag>1</tag><lang>en</lang><from>US</from><app_key>k</app_key><platform>android</platform></request>.
	 */
	public static String getRequestWithPlatform(final String actName,
			final String tag, CommLayerConfiguration commLayerConf) {

		StringBuilder xmlData = new StringBuilder();

		xmlData.append("<").append(TAG_REQUEST).append(">");
		{
			xmlData.append("<").append(TAG_ACTION).append(">");
			xmlData.append(actName);
			xmlData.append("</").append(TAG_ACTION).append(">");

			xmlData.append("<").append(TAG_TAG).append(">");
			xmlData.append("1");
			xmlData.append("</").append(TAG_TAG).append(">");

			xmlData.append("<").append(TAG_LANGUAGE).append(">");
			xmlData.append(commLayerConf.getLanguageCode());
			xmlData.append("</").append(TAG_LANGUAGE).append(">");

			xmlData.append("<").append(TAG_COUNTRY).append(">");
			xmlData.append(commLayerConf.getCountryCode());
			xmlData.append("</").append(TAG_COUNTRY).append(">");

			xmlData.append(tag == null ? "" : "<" + TAG_DEVICE + ">" + tag
					+ "</" + TAG_DEVICE + ">");

			xmlData.append("<").append(TAG_APPKEY).append(">");
			xmlData.append(commLayerConf.getAppKey());
			xmlData.append("</").append(TAG_APPKEY).append(">");

			xmlData.append("<").append(TAG_PLATFORM).append(">");
			xmlData.append("android");
			xmlData.append("</").append(TAG_PLATFORM).append(">");

		}
		xmlData.append("</").append(TAG_REQUEST).append(">");

		return xmlData.toString();
	}

	private void loadWithPlatform(String actName, String tag) {
		currentAction = actName;
		// Aborts a loader that is still running before replacing the reference, so the field
		// always points at the latest request.
		if (xmlLoader != null && xmlLoader.isAlive())
			xmlLoader.abort();
		xmlLoader = new XmlLoader(Constants.getServerName()
				+ commLayerConf.getAppName() + "/xs_auth.android.php",
				getRequestWithPlatform(actName, tag, commLayerConf),
				new xmlCB(this));
		xmlLoader.start();
	}

	public void loadPing() {
		loadWithPlatform(ACT_PING, null);
	}

	/**
	 * Reads only the root's first child and, if that child is code, its next sibling. Whitespace
	 * text between elements is a node too, so indented XML yields an empty result.
	 * <r><code>0</code><msg>ok</msg></r> gives ["0","ok"]. Only texts that are found get added, so
	 * a code element with no text followed by msg "x" gives ["x"].
	 */
	Vector<String> parsePing(String url, Document d) {
		Vector<String> results = new Vector<String>();
		Node n = null;
		Node root = d.getDocumentElement();
		n = root.getFirstChild();
		if (n != null && TAG_CODE.equals(n.getNodeName())) {
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());

			n = n.getNextSibling();
			if (n != null && TAG_MSG.equals(n.getNodeName())) {
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
			}
		}
		return results;
	}

	private void setActError() {
		currentAction = ACT_ERROR;
	}

	private boolean isActError() {
		return ACT_ERROR.equals(currentAction);
	}

	private boolean isActPing() {
		return ACT_PING.equals(currentAction);
	}

}
