/*
 * Builds XML requests for the synchro actions (best friends, get and set status, send and receive
 * gifts, gift lists and leaderboard) and sends them through an XmlLoader. It parses each DOM reply
 * into a positional Vector and passes the values to every registered CommListener. Each public
 * load method calls loadWithPlatform, which stores the action in currentAction, aborts any loader
 * still alive and starts a new one. The loader's xmlCB callback reads currentAction to choose the
 * parser. On a null document the callback switches currentAction to the matching Error action, so
 * notifyListeners calls the error callbacks with the loader's extras. Only one request is tracked
 * at a time, because a new load replaces both the loader and currentAction.
 */
package com.melberen.iappsociallibrary.commlayer.synchro;

import static com.melberen.iappsociallibrary.commlayer.authentication.CommManager.escapeXml;

import com.melberen.iappsociallibrary.commlayer.XmlLoader;
import com.melberen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.melberen.iappsociallibrary.constants.Constants;
import com.melberen.iappsociallibrary.logic.Friend;
import com.melberen.iappsociallibrary.logic.Gift;
import com.melberen.iappsociallibrary.logic.LeaderboardEntry;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CommManager
{
	/**
	 * Action names. The plain ones go into the request's action element and are stored in
	 * currentAction. In this class the Error variants are only assigned to currentAction after a
	 * failed load and compared against it; they are never sent.
	 */
	public static final String ACT_BESTFRIENDS = "bestFriends";
	public static final String ACT_BESTFRIENDS_ERROR = "bestFriendsError";
	public static final String ACT_GETSTATUS = "getStatus";
	public static final String ACT_GETSTATUS_ERROR = "getStatusError";
	public static final String ACT_SETSTATUS = "setStatus";
	public static final String ACT_SETSTATUS_ERROR = "setStatusError";
	public static final String ACT_SENDGIFT = "sendGift";
	public static final String ACT_SENDGIFT_ERROR = "sendGiftError";
	public static final String ACT_GIFTRECEIVED = "giftReceived";
	public static final String ACT_GIFTRECEIVED_ERROR = "giftReceivedError";
	public static final String ACT_GETLEADERBOARD = "getLeaderboard";
	public static final String ACT_GETLEADERBOARD_ERROR = "getLeaderBoardError";
	public static final String ACT_GETGIFTS = "getGifts";
	public static final String ACT_GETGIFTS_ERROR = "getGiftsError";
	public static final String ACT_GIFTSSENT = "giftsSent";
	public static final String ACT_GIFTSSENT_ERROR = "giftsSentError";

	/**
	 * Element names for the request header built by getRequestWithPlatform. TAG_COUNTRY writes the
	 * country code into an element named from, while TAG_FROM further down writes an element named
	 * date.
	 */
	public static final String TAG_ACTION = "action"; 
	public static final String TAG_REQUEST = "request"; 
	public static final String TAG_USERNAME = "username";
	public static final String TAG_ACCESSKEY = "access_key";
	public static final String TAG_TAG = "tag";
	public static final String TAG_LANGUAGE = "lang";
	public static final String TAG_COUNTRY = "from";
	public static final String TAG_DEVICE = "device";
	public static final String TAG_APPKEY = "app_key";

	/**
	 * Element names read from replies. The name s is shared by TAG_STATUS and TAG_LBSCORE. Inside
	 * a friend element it is read as a status, at the top level of a getStatus reply as the
	 * status, and inside a leaderboard entry as a score. TAG_STATUS is also the status element of
	 * a setStatus request.
	 */
	public static final String TAG_FRIENDS = "fs";
	public static final String TAG_FRIEND = "f";
	public static final String TAG_CODE = "code"; 
	public static final String TAG_MSG = "msg"; 
	public static final String TAG_ID = "id"; 
	public static final String TAG_STATUS = "s"; 
	public static final String TAG_NAME = "name"; 
	public static final String TAG_IMAGE = "i"; 
	public static final String TAG_PICTURE = "picture"; 
	public static final String TAG_RECEIVER = "receiver"; 
	public static final String TAG_DATA = "data"; 
	public static final String TAG_GIFT = "gift"; 
	public static final String TAG_GIFTS = "gifts"; 
	
	public static final String TAG_PASSWD = "passwd"; 
	public static final String TAG_USERTYPE = "usertype"; 
	public static final String TAG_TOKENFB = "tokenfb"; 
	public static final String TAG_PLATFORM = "platform";
	
	/**
	 * Leaderboard reply elements (leaderboard, e and the children of e), followed by request-only
	 * elements for the leaderboard and giftsSent actions.
	 */
	public static final String TAG_LEADERBOARD = "leaderboard";
	public static final String TAG_LEADERBOARDENTRY = "e";
	public static final String TAG_LBUSERNAME = "u";
	public static final String TAG_LBNAME = "n";
	public static final String TAG_LBTIPOCLASSIFICA = "tc";
	public static final String TAG_LBSCORE = "s";
	public static final String TAG_TIPOCLASSIFICA = "tipo_classifica";
	public static final String TAG_NRECORDS = "nrecords";
	public static final String TAG_FROM = "date";

	/**
	 * Loader for the request in flight. It is null until the first load and is replaced on every
	 * load.
	 */
	private XmlLoader xmlLoader;
	/**
	 * Supplies every request field. The fields are read only when the request string is built, so
	 * they must be set before the matching load call.
	 */
	private CommLayerConfiguration commLayerConf;
	/**
	 * Listeners in registration order. Each one receives every callback, whether success or error.
	 */
	private Vector<CommListener> listeners;
	/**
	 * Action of the latest load, which xmlCB reads to choose a parser. It is rewritten to its
	 * Error variant when the reply document is null. It is null before any load, and then no isAct
	 * check matches.
	 */
	private String currentAction;
	
	/**
	 * Keeps the configuration. No loader exists until a load method runs.
	 */
	public CommManager(CommLayerConfiguration commLayerConf)
	{
		this.commLayerConf = commLayerConf;
		listeners = new Vector<CommManager.CommListener>();
	}

	/**
	 * Duplicates are not checked, so a listener added twice is notified twice for each reply.
	 */
	public void addListener(CommListener listener)
	{
		listeners.add(listener);
	}
	
	/**
	 * Dispatches on currentAction alone. Success payloads are laid out by the parsers as [code,
	 * msg, list] (or [code, status] for getStatus); notifyListeners turns a null msg or status into
	 * an empty string and a null list into an empty vector.
	 */
	private void notifyListeners(Vector<Object> results, String extras)
	{
		// Each branch loops over the listeners and calls one callback. Error branches pass only
		// extras, because results is null on that path. Success branches index results without
		// size checks, so they rely on the parser having produced the code entry and the entries
		// after it.
		if (isActBestFriendsError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onBestFriendsErrorReceived(extras);
		}
		else 
		if (isActBestFriends())
		{
			// With a friend list the parser yields [code, null, friends], so listeners receive
			// code, an empty string as error and the list. With a msg reply they receive code, the
			// message and an empty vector.
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onBestFriendsReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString(), results.get(2) == null ? new Vector<Friend>() : (Vector<Friend>)results.get(2));
		}
		else if (isActGetStatusError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGetStatusErrorReceived(extras);
		}
		else if (isActGetStatus())
		{
			// Index 1 holds the status text, or the message when the reply carried msg instead of
			// s. Either value reaches onGetStatusReceived as the status argument.
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGetStatusReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString());
		}		
		else if (isActSetStatusError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onSetStatusErrorReceived(extras);
		}
		else if (isActSetStatus())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onSetStatusReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString());
		}		
		else if (isActGetLeaderboardError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGetLeaderboardErrorReceived(extras);
		}
		else if (isActGetLeaderboard())
		{
			// Index 3 is the leaderboard type that parseGetLeaderboard appends last. It is an
			// empty string when the reply had msg instead of a leaderboard element.
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGetLeaderboardReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString(), results.get(2) == null ? new Vector<LeaderboardEntry>() : (Vector<LeaderboardEntry>)results.get(2), results.get(3).toString());
		}
		else if (isActSendGiftError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onSendGiftErrorReceived(extras);
		}
		else if (isActSendGift())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onSendGiftReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString());
		}		
		else if (isActGiftReceivedError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGiftReceivedErrorReceived(extras);
		}
		else if (isActGiftReceived())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGiftReceivedReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString());
		}
		else if (isActGetGifts())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGetGiftsReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString(), results.get(2) == null ? new Vector<Gift>() : (Vector<Gift>)results.get(2));
		}		
		else if (isActGetGiftsError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGetGiftsErrorReceived(extras);
		}
		else if (isActGiftsSent())
		{
			// Gifts in this list may also carry a receiver, which parseGiftsSent fills in addition
			// to id and data.
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGiftsSentReceived(results.get(0).toString(), results.get(1) == null ? new String() : results.get(1).toString(), results.get(2) == null ? new Vector<Gift>() : (Vector<Gift>)results.get(2));
		}		
		else
		if (isActGiftsSentError())
		{
			for (int i = 0; i < listeners.size(); i++)
				listeners.get(i).onGiftsSentErrorReceived(extras);
		}
	}
	
	public interface CommListener
	{
		public void onBestFriendsReceived(String code, String error, Vector<Friend> friends);
		public void onBestFriendsErrorReceived(String extras);
		public void onGetStatusReceived(String code, String status);
		public void onGetStatusErrorReceived(String extras);
		public void onSetStatusReceived(String code, String msg);
		public void onSetStatusErrorReceived(String extras);
		public void onSendGiftReceived(String code, String msg);
		public void onSendGiftErrorReceived(String extras);
		public void onGiftReceivedReceived(String code, String msg);
		public void onGiftReceivedErrorReceived(String extras);
		public void onGetLeaderboardReceived(String code, String msg, Vector<LeaderboardEntry> entries, String tipoClassifica);
		public void onGetLeaderboardErrorReceived(String extras);
		public void onGetGiftsReceived(String code, String msg, Vector<Gift> gifts);
		public void onGetGiftsErrorReceived(String extras);
		public void onGiftsSentReceived(String code, String msg, Vector<Gift> gifts);
		public void onGiftsSentErrorReceived(String extras);
	}

	/**
	 * Builds the request XML as a string. The header carries the action, a fixed tag of 1,
	 * language, country, the optional device, the app key and the fixed platform android. The
	 * action then selects the user fields appended before the closing request element. An action
	 * that matches no branch gets only the header. action must be non-null because it is compared
	 * with equals. Values go through StringBuilder.append, so a null getter result appears as the
	 * text null.
	 */
	public static String getRequestWithPlatform(String action, String device, CommLayerConfiguration commLayerConf)
	{
		String ret = new StringBuilder()
			.append("<"+TAG_REQUEST+">")
			.append("<"+TAG_ACTION+">").append(action).append("</"+TAG_ACTION+">")
			.append("<"+TAG_TAG+">").append("1").append("</"+TAG_TAG+">")
			.append("<"+TAG_LANGUAGE+">").append(commLayerConf.getLanguageCode()).append("</"+TAG_LANGUAGE+">")
			.append("<"+TAG_COUNTRY+">").append(commLayerConf.getCountryCode()).append("</"+TAG_COUNTRY+">")
			.append((device == null ? "" : "<"+TAG_DEVICE+">" + device + "</"+TAG_DEVICE+">"))
			.append("<"+TAG_APPKEY+">").append(commLayerConf.getAppKey()).append("</"+TAG_APPKEY+">")
			.append("<"+TAG_PLATFORM+">").append("android").append("</"+TAG_PLATFORM+">")
			
			.toString();
		
		if (action.equals(ACT_BESTFRIENDS))
		{
			// For two configured friends a and b, this produces an fs element holding two f
			// elements with the texts a and b. An empty list produces an empty fs element.
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getBestFriendsUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getBestFriendsAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.append("<"+TAG_FRIENDS+">").toString();
					
			// The friend list is fetched from the configuration on each iteration. Each item is
			// appended through its string form without escaping.
			for (int i = 0; i<commLayerConf.getBestFriendsFriends().size(); i++)
			{			
				ret+=new StringBuilder()
				.append("<"+TAG_FRIEND+">").append(commLayerConf.getBestFriendsFriends().get(i)).append("</"+TAG_FRIEND+">")
				.toString();
			}
			ret += "</"+TAG_FRIENDS+">";			
		}
		else
		if (action.equals(ACT_GETSTATUS))
		{
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getGetStatusUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getGetStatusAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.toString();
		}
		else if (action.equals(ACT_SETSTATUS))
		{
			// Status and display name pass through escapeXml. Username, access key and picture are
			// appended unchanged.
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getSetStatusUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getSetStatusAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.append("<"+TAG_STATUS+">").append(escapeXml(commLayerConf.getSetStatusStatus())).append("</"+TAG_STATUS+">")
			.append("<"+TAG_NAME+">").append(escapeXml(commLayerConf.getSetStatusName())).append("</"+TAG_NAME+">")
			.append("<"+TAG_PICTURE+">").append(commLayerConf.getSetStatusImage()).append("</"+TAG_PICTURE+">")
			.toString();
		}	
		else if (action.equals(ACT_GETLEADERBOARD))
		{
			// The leaderboard type is escaped, and the record count is appended through its string
			// form.
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getGetLeaderboardUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getGetLeaderboardAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.append("<"+TAG_TIPOCLASSIFICA+">").append(escapeXml(commLayerConf.getGetLeaderboardTipoClassifica())).append("</"+TAG_TIPOCLASSIFICA+">")
			.append("<"+TAG_NRECORDS+">").append(commLayerConf.getGetLeaderboardNRecords()).append("</"+TAG_NRECORDS+">")
			.toString();
		}
		else if (action.equals(ACT_SENDGIFT))
		{
			// Receiver and gift data are escaped.
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getSendGiftUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getSendGiftAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.append("<"+TAG_RECEIVER+">").append(escapeXml(commLayerConf.getSendGiftReceiver())).append("</"+TAG_RECEIVER+">")
			.append("<"+TAG_GIFT+">").append(escapeXml(commLayerConf.getSendGiftData())).append("</"+TAG_GIFT+">")
			.toString();
		}
		else if (action.equals(ACT_GIFTRECEIVED))
		{
			// In this request the gift element carries the received gift id, unescaped, instead of
			// the gift data that sendGift puts in the same element.
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getGiftReceivedUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getGiftReceivedAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.append("<"+TAG_GIFT+">").append(commLayerConf.getGiftReceivedId()).append("</"+TAG_GIFT+">")
			.toString();
		}
		else
		if (action.equals(ACT_GETGIFTS))
		{
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getGiftsUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getGiftsAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.toString();
		}
		else
		if (action.equals(ACT_GIFTSSENT))
		{
			// The start value goes into the date element and is escaped.
			ret+=new StringBuilder()
			.append("<"+TAG_USERNAME+">").append(commLayerConf.getGiftsSentUsername()).append("</"+TAG_USERNAME+">")
			.append("<"+TAG_ACCESSKEY+">").append(commLayerConf.getGiftsSentAccessKey()).append("</"+TAG_ACCESSKEY+">")
			.append("<"+TAG_FROM+">").append(escapeXml(commLayerConf.getGiftsSentFrom())).append("</"+TAG_FROM+">")
			.toString();
		}
		
		// Closes the request for every action, including one that matched no branch.
		ret+=new StringBuilder()
		.append("</"+TAG_REQUEST+">").toString();
		
		return (ret);
	}
	
	/**
	 * Starts one request for action. currentAction is set before the loader starts so that the
	 * callback dispatches on this action. A loader still alive is aborted so that only the newest
	 * request is tracked. The URL is built from the server name, the app name and the fixed
	 * synchro script path.
	 */
	private void loadWithPlatform(String action, String device) 
	{
		currentAction = action;
		if ((xmlLoader != null) && (xmlLoader.isAlive()))
			xmlLoader.abort();
		xmlLoader = new XmlLoader(Constants.getServerName() + commLayerConf.getAppName()+"/xs_synchro.android.php", getRequestWithPlatform(action, device, commLayerConf), new xmlCB(this));
		xmlLoader.start();
	}
	
	/**
	 * Each load method sends its action with no device. The user fields come from that action's
	 * configuration getters, read during this call.
	 */
	public void loadBestFriends()
	{
		loadWithPlatform(ACT_BESTFRIENDS, null);	
	}	
	
	public void loadGetStatus()
	{
		loadWithPlatform(ACT_GETSTATUS, null);	
	}
	
	public void loadSetStatus()
	{
		loadWithPlatform(ACT_SETSTATUS, null);	
	}
	
	public void loadSendGift()
	{
		loadWithPlatform(ACT_SENDGIFT, null);	
	}
	
	public void loadGiftReceived()
	{
		loadWithPlatform(ACT_GIFTRECEIVED, null);	
	}	
	
	public void loadGetLeaderboard()
	{
		loadWithPlatform(ACT_GETLEADERBOARD, null);	
	}	
	
	public void loadGetGifts()
	{
		loadWithPlatform(ACT_GETGIFTS, null);	
	}	
	
	public void loadGiftsSent()
	{
		loadWithPlatform(ACT_GIFTSSENT, null);	
	}	
	
	/**
	 * Reads a best-friends reply. The root's first child must be a code element, and its next
	 * sibling either fs or msg. The result is [code, null, friends] for fs, [code, msg, null] for
	 * msg, and only [code] for any other sibling. If the code element has no text, no code entry
	 * is added and every later entry sits one place lower.
	 */
	Vector<Object> parseBestFriends(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Vector<Friend> friends = new Vector<Friend>();
		Node root = d.getDocumentElement();
		// Children are walked with getFirstChild and getNextSibling. A whitespace text node before
		// or between elements has the name #text, matches no tag and leaves the vector short; the
		// same holds for every parser below.
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_FRIENDS.equals(n.getNodeName())))
			{
				// The null placeholder at index 1 keeps the list at index 2, which is the layout
				// notifyListeners reads.
				results.add(null);
		
				if (n.getChildNodes() != null)
				{
					for (int i = 0; i < n.getChildNodes().getLength(); i++)
					{
						Node f = n.getChildNodes().item(i);
						
						if ((f != null) && (TAG_FRIEND.equals(f.getNodeName())))
						{
							Friend friend = new Friend();
							
							// Both id and username come from the value of the friend element's
							// first attribute, so each f element must carry at least one
							// attribute.
							friend.setId(f.getAttributes().item(0).getNodeValue());
							friend.setUsername(f.getAttributes().item(0).getNodeValue());
							
							if (f.getChildNodes() != null)
							{
								for (int j = 0; j < f.getChildNodes().getLength(); j++)
								{
									Node child = f.getChildNodes().item(j);
									
									if ((child != null) && (TAG_STATUS.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
										{
											// Any exception while setting the status is swallowed,
											// and the friend is still added without a status.
											try 
											{
												friend.setStatus(child.getFirstChild().getNodeValue());
											}
											catch (Exception e){}
										}
									}
									else
										if ((child != null) && (TAG_IMAGE.equals(child.getNodeName())))
										{										
											if (child.getFirstChild() != null)
												friend.setImage(child.getFirstChild().getNodeValue());
										}
								}
							}
						
							// Friends with no s or i child are still added, with only id and
							// username set.
							friends.add(friend);
						}
					}
				}
				results.add(friends);
			}
			else if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				// Error-style reply: the message text, or null when the element is empty, goes at
				// index 1 and no list follows. notifyListeners turns the missing list into an
				// empty vector.
				results.add(n.getFirstChild() == null ? null : n.getFirstChild().getNodeValue());
				results.add(null);
			}
		}
		return (results);
	}
	
	/**
	 * Same code-first layout as the other parsers. An s sibling gives [code, status] and a msg
	 * sibling gives [code, msg], with null for an empty element. Any other sibling leaves only
	 * [code], which notifyListeners cannot index at 1.
	 */
	Vector<Object> parseGetStatus(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_STATUS.equals(n.getNodeName())))
			{
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
				else
					results.add(null);
			}
			else if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
				else
					results.add(null);
			}
		}		
		return (results);
	}

	/**
	 * Yields [code, msg], with null when the msg element is empty or absent, so two entries are
	 * present whenever the code element has text.
	 */
	Vector<Object> parseSetStatus(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
				else
					results.add(null);
			}
			else 
				results.add(null);
		}		
		return (results);
	}
	
	/**
	 * Same layout and rules as parseSetStatus: [code, msg or null].
	 */
	Vector<Object> parseSendGift(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
				else
					results.add(null);
			}
			else 
				results.add(null);
		}		
		return (results);
	}
	
	/**
	 * Same layout and rules as parseSetStatus: [code, msg or null].
	 */
	Vector<Object> parseGiftReceived(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				if (n.getFirstChild() != null)
					results.add(n.getFirstChild().getNodeValue());
				else
					results.add(null);
			}
			else 
				results.add(null);
		}		
		return (results);
	}
	
	/**
	 * Mirrors parseBestFriends with gifts and gift elements, giving [code, null, gifts] or [code,
	 * msg, null]. Each gift takes its id from an id child parsed as an int and its data from a
	 * data child. Unlike friends, gift elements need no attribute.
	 */
	Vector<Object> parseGetGifts(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Vector<Gift> gifts = new Vector<Gift>();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_GIFTS.equals(n.getNodeName())))
			{
				results.add(null);
		
				if (n.getChildNodes() != null)
				{
					for (int i = 0; i < n.getChildNodes().getLength(); i++)
					{
						Node g = n.getChildNodes().item(i);
						
						if ((g != null) && (TAG_GIFT.equals(g.getNodeName())))
						{
							Gift gift = new Gift();
							
							if (g.getChildNodes() != null)
							{
								for (int j = 0; j < g.getChildNodes().getLength(); j++)
								{
									Node child = g.getChildNodes().item(j);
									
									if ((child != null) && (TAG_ID.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
										{
											// A non-numeric id such as 12a makes parseInt throw.
											// The exception is swallowed and the gift keeps the id
											// it had when created.
											try 
											{
												gift.setId(Integer.parseInt(child.getFirstChild().getNodeValue()));
											}
											catch (Exception e){}
										}
									}
									else
										if ((child != null) && (TAG_DATA.equals(child.getNodeName())))
										{										
											if (child.getFirstChild() != null)
												gift.setData(child.getFirstChild().getNodeValue());
										}
								}
							}
						
							gifts.add(gift);
						}
					}
				}
				results.add(gifts);
			}
			else if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				results.add(n.getFirstChild() == null ? null : n.getFirstChild().getNodeValue());
				results.add(null);
			}
		}
		return (results);
	}
	
	/**
	 * Same as parseGetGifts, except that a receiver child is also stored on each gift.
	 */
	Vector<Object> parseGiftsSent(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Vector<Gift> gifts = new Vector<Gift>();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_GIFTS.equals(n.getNodeName())))
			{
				results.add(null);
		
				if (n.getChildNodes() != null)
				{
					for (int i = 0; i < n.getChildNodes().getLength(); i++)
					{
						Node g = n.getChildNodes().item(i);
						
						if ((g != null) && (TAG_GIFT.equals(g.getNodeName())))
						{
							Gift gift = new Gift();
							
							if (g.getChildNodes() != null)
							{
								for (int j = 0; j < g.getChildNodes().getLength(); j++)
								{
									Node child = g.getChildNodes().item(j);
									
									if ((child != null) && (TAG_ID.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
										{
											try 
											{
												// Same swallowed parse failure as in parseGetGifts:
												// a bad id leaves the gift's initial id.
												gift.setId(Integer.parseInt(child.getFirstChild().getNodeValue()));
											}
											catch (Exception e){}
										}
									}
									else
										if ((child != null) && (TAG_DATA.equals(child.getNodeName())))
										{										
											if (child.getFirstChild() != null)
												gift.setData(child.getFirstChild().getNodeValue());
										}
										else
											if ((child != null) && (TAG_RECEIVER.equals(child.getNodeName())))
											{										
												if (child.getFirstChild() != null)
													gift.setReceiver(child.getFirstChild().getNodeValue());
											}
								}
							}
						
							gifts.add(gift);
						}
					}
				}
				results.add(gifts);
			}
			else if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				results.add(n.getFirstChild() == null ? null : n.getFirstChild().getNodeValue());
				results.add(null);
			}
		}
		return (results);
	}

	/**
	 * Reads a leaderboard reply into [code, null, entries, type] or [code, msg, null, type]. For
	 * example, code 0 and a leaderboard element whose only attribute is weekly, holding two e
	 * elements, give [0, null, two entries, weekly].
	 */
	Vector<Object> parseGetLeaderboard(String url, Document d)
	{
		Vector<Object> results = new Vector<Object>();
		Vector<LeaderboardEntry> leaderboardEntries = new Vector<LeaderboardEntry>();
		// The type starts empty and is appended after the if block, so it is the last entry on
		// every path and stays empty on the msg path.
		String tipoClassifica = new String();
		Node root = d.getDocumentElement();
		Node n = root.getFirstChild();
		
		if ((n != null) && (TAG_CODE.equals(n.getNodeName())))
		{
			if (n.getFirstChild() != null)
				results.add(n.getFirstChild().getNodeValue());
			n = n.getNextSibling();
			
			if ((n != null) && (TAG_LEADERBOARD.equals(n.getNodeName())))
			{
				results.add(null);
				
				// The type is the value of the leaderboard element's first attribute, so that
				// element must carry one.
				tipoClassifica = n.getAttributes().item(0).getNodeValue();
		
				if (n.getChildNodes() != null)
				{
					for (int i = 0; i < n.getChildNodes().getLength(); i++)
					{
						Node e = n.getChildNodes().item(i);
						
						// Each e child becomes an entry. The u, n, tc, s and i children fill
						// username, name, type, score and image as plain text, and other children
						// are ignored.
						if ((e != null) && (TAG_LEADERBOARDENTRY.equals(e.getNodeName())))
						{
							LeaderboardEntry leaderboardEntry = new LeaderboardEntry();
							
							if (e.getChildNodes() != null)
							{
								for (int j = 0; j < e.getChildNodes().getLength(); j++)
								{
									Node child = e.getChildNodes().item(j);
									
									if ((child != null) && (TAG_LBUSERNAME.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
												leaderboardEntry.setUsername(child.getFirstChild().getNodeValue());
									}
									else if ((child != null) && (TAG_LBNAME.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
												leaderboardEntry.setName(child.getFirstChild().getNodeValue());
									}
									else if ((child != null) && (TAG_LBTIPOCLASSIFICA.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
												leaderboardEntry.setTipoClassifica(child.getFirstChild().getNodeValue());
									}
									else if ((child != null) && (TAG_LBSCORE.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
												leaderboardEntry.setScore(child.getFirstChild().getNodeValue());
									}
									else if ((child != null) && (TAG_IMAGE.equals(child.getNodeName())))
									{										
										if (child.getFirstChild() != null)
												leaderboardEntry.setImage(child.getFirstChild().getNodeValue());
									}
								}
							}
						
							leaderboardEntries.add(leaderboardEntry);
						}
					}
				}
				results.add(leaderboardEntries);				
			}				
			else if ((n != null) && (TAG_MSG.equals(n.getNodeName())))
			{
				results.add(n.getFirstChild() == null ? null : n.getFirstChild().getNodeValue());
				results.add(null);
			}
		}
		results.add(tipoClassifica);
		return (results);
	}
	
	/**
	 * Callback handed to each XmlLoader. It dispatches on the manager's currentAction when the
	 * reply arrives; the url is only passed through to the parsers.
	 */
	public class xmlCB implements XmlLoader.XmlCallback
	{
		private CommManager commManager;
		
		public xmlCB(CommManager commManager)
		{
			this.commManager = commManager;
		}
		
		@Override
		public void onXmlReceived(String url, Document d, String extras) 
		{
			if (d != null)
			{
				// normalize merges adjacent text nodes and drops empty ones, so each
				// getFirstChild().getNodeValue() in the parsers sees the element's whole text.
				d.normalize();
				
				// At most one branch matches, because currentAction equals at most one constant.
				// If currentAction is already an Error variant, nothing is parsed or notified.
				if (commManager.isActBestFriends())
					commManager.notifyListeners(commManager.parseBestFriends(url, d), null);
				else if (commManager.isActGetStatus())
					commManager.notifyListeners(commManager.parseGetStatus(url, d), null);
				else if (commManager.isActSetStatus())
					commManager.notifyListeners(commManager.parseSetStatus(url, d), null);
				else if (commManager.isActGetLeaderboard())
					commManager.notifyListeners(commManager.parseGetLeaderboard(url, d), null);
				else if (commManager.isActSendGift())
					commManager.notifyListeners(commManager.parseSendGift(url, d), null);
				else if (commManager.isActGiftReceived())
					commManager.notifyListeners(commManager.parseGiftReceived(url, d), null);
				else
				if (commManager.isActGetGifts())
					commManager.notifyListeners(commManager.parseGetGifts(url, d), null);
				else
				if (commManager.isActGiftsSent())
					commManager.notifyListeners(commManager.parseGiftsSent(url, d), null);
			}
			else
			{
				// A null document marks the request as failed. currentAction becomes the Error
				// variant of the pending action so that notifyListeners picks the error callback,
				// and it stays so until the next load.
				if (commManager.isActBestFriends())
					commManager.setActBestFriendsError();
				else if (commManager.isActGetStatus())
					commManager.setActGetStatusError();
				else if (commManager.isActSetStatus())
					commManager.setActSetStatusError();
				else if (commManager.isActGetLeaderboard())
					commManager.setActGetLeaderboardError();
				else if (commManager.isActSendGift())
					commManager.setActSendGiftError();
				else if (commManager.isActGiftReceived())
					commManager.setActGiftReceivedError();
				else if (commManager.isActGetGifts())
					commManager.setActGetGiftsError();
				else if (commManager.isActGiftsSent())
					commManager.setActGiftsSentError();
				// results is null on this path, and every error branch in notifyListeners uses
				// only extras. If no action matched above, no branch in notifyListeners matches
				// either and no listener is called.
				commManager.notifyListeners(null, extras);
			}
		}
	}
	
	/**
	 * The constant is the receiver of equals, so a null currentAction before the first load yields
	 * false instead of throwing. The same holds for every isAct check below.
	 */
	private boolean isActBestFriendsError()
	{
		return (ACT_BESTFRIENDS_ERROR.equals(currentAction));
	}
	
	private boolean isActBestFriends()
	{
		return (ACT_BESTFRIENDS.equals(currentAction));
	}
	
	private boolean isActGetStatusError()
	{
		return (ACT_GETSTATUS_ERROR.equals(currentAction));
	}
	
	private boolean isActGetStatus()
	{
		return (ACT_GETSTATUS.equals(currentAction));
	}
	
	private boolean isActSetStatusError()
	{
		return (ACT_SETSTATUS_ERROR.equals(currentAction));
	}
	
	private boolean isActSetStatus()
	{
		return (ACT_SETSTATUS.equals(currentAction));
	}
	
	private boolean isActSendGiftError()
	{
		return (ACT_SENDGIFT_ERROR.equals(currentAction));
	}
	
	private boolean isActSendGift()
	{
		return (ACT_SENDGIFT.equals(currentAction));
	}
	
	private boolean isActGiftReceivedError()
	{
		return (ACT_GIFTRECEIVED_ERROR.equals(currentAction));
	}
	
	private boolean isActGiftReceived()
	{
		return (ACT_GIFTRECEIVED.equals(currentAction));
	}
	
	private boolean isActGetLeaderboardError()
	{
		return (ACT_GETLEADERBOARD_ERROR.equals(currentAction));
	}
	
	private boolean isActGetLeaderboard()
	{
		return (ACT_GETLEADERBOARD.equals(currentAction));
	}	
	
	private boolean isActGetGifts()
	{
		return (ACT_GETGIFTS.equals(currentAction));
	}
	
	private boolean isActGetGiftsError()
	{
		return (ACT_GETGIFTS_ERROR.equals(currentAction));
	}	

	private boolean isActGiftsSent()
	{
		return (ACT_GIFTSSENT.equals(currentAction));
	}
	
	private boolean isActGiftsSentError()
	{
		return (ACT_GIFTSSENT_ERROR.equals(currentAction));
	}	
	
	/**
	 * Each setAct...Error method is called only from xmlCB on a null document and maps the pending
	 * action to its Error variant.
	 */
	private void setActBestFriendsError()
	{
		currentAction = ACT_BESTFRIENDS_ERROR;	
	}
	
	private void setActGetStatusError()
	{
		currentAction = ACT_GETSTATUS_ERROR;	
	}
	
	private void setActSetStatusError()
	{
		currentAction = ACT_SETSTATUS_ERROR;	
	}
	
	private void setActGetLeaderboardError()
	{
		currentAction = ACT_GETLEADERBOARD_ERROR;	
	}
	
	private void setActSendGiftError()
	{
		currentAction = ACT_SENDGIFT_ERROR;	
	}
	
	private void setActGiftReceivedError()
	{
		currentAction = ACT_GIFTRECEIVED_ERROR;	
	}
	
	private void setActGetGiftsError()
	{
		currentAction = ACT_GETGIFTS_ERROR;	
	}
	
	/**
	 * After this or any other mapping, the next load overwrites currentAction with a plain action
	 * again.
	 */
	private void setActGiftsSentError()
	{
		currentAction = ACT_GIFTSSENT_ERROR;	
	}
}
