/*
 * Builds XML request bodies for login and registration from the configuration, posts them to the
 * application's xs_auth endpoint through an XmlLoader, parses the reply into a vector of strings
 * and notifies the registered listeners. The currentAction field ties these steps together.
 * loadWithPlatform sets it, the xmlCB callback reads it to pick a parser, and on failure the
 * callback switches it to an error action so that notifyListeners picks the error callback.
 * Starting a new request aborts a loader that is still running. After a failure, currentAction
 * holds the error value until the next load.
 */
package com.melberen.iappsociallibrary.commlayer.authentication;

import com.melberen.iappsociallibrary.commlayer.XmlLoader;
import com.melberen.iappsociallibrary.commlayer.logic.CommLayerConfiguration;
import com.melberen.iappsociallibrary.constants.Constants;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CommManager 
{
    //XMl requests/responses tags
    public static final String TAG_REQUEST = "request";
    /**
     * These tag names are used both to build requests and to match element names in replies.
     */
    public static final String TAG_ACTION = "action";
    public static final String ACT_LOGIN = "login";
    public static final String TAG_USERTYPE = "usertype";
    public static final String TAG_USERNAME = "username";
    public static final String TAG_NAME = "name";
    public static final String TAG_PASSWD = "passwd";
    public static final String TAG_TOKENFB = "tokenfb";
    public static final String TAG_LANGUAGE = "lang";
    public static final String TAG_COUNTRY = "from";
    public static final String TAG_DEVICE = "device";
    public static final String TAG_APPKEY = "app_key";
    //XMl requests/responses tags (comuni a login e register)
    public static final String TAG_CODE = "code";
    /**
     * In a reply, the element after code is either access_key or msg; the parsers take whichever
     * comes first.
     */
    public static final String TAG_ACCESSKEY = "access_key";
    public static final String TAG_MSG = "msg";
    public static final String TAG_TAG = "tag";
    //XMl requests/responses tags
    public static final String TAG_PLATFORM = "platform";
    public static final String ACT_REGISTER = "register";
    
    //XML actions
    public static final String ACT_LOGIN_ERROR ="error";
    /**
     * Error action values are never sent to the server; they are only stored in currentAction
     * after a failed load, to route the notification.
     */
    public static final String ACT_REGISTER_ERROR ="registerError";
    /**
     * Holds the action of the latest request; it stays null before any load, so every isAct...
     * check is false until then.
     */
    private String currentAction;
    
    /**
     * Listeners are notified in the order they were added.
     */
    private Vector<CommListener> listeners;
    
    //XML loader
    private XmlLoader xmlLoader;
    
    private CommLayerConfiguration commLayerConf;
    
    
    /**
     * Constructor
     */
    public CommManager(CommLayerConfiguration commLayerConf)
    {
    	this.commLayerConf = commLayerConf;
    	
    	// Created here so that addListener works before any request is made.
    	listeners = new Vector<CommListener>();
    }
    
    
    
    //+++++++++++++++++++++++++++
    //auth responses

	//Listener
    public interface CommListener
    {
        /**
         * Error callbacks receive the loader's extras string, and success callbacks receive the
         * parsed vector.
         */
        public void onLoginErrorReceived(String error);
        public void onLoginReceived(Vector<String> params);

        public void onRegisterErrorReceived(String error);
        public void onRegisterReceived(Vector<String> params);
    }
    
    public void addListener(CommListener listener) {
        // There is no duplicate check, so a listener added twice is called twice for each
        // response.
        listeners.add(listener);
    }
    
   
    //notify listener
    private void notifyListeners(Vector results, String extras)
    {
        // currentAction holds one value, so at most one branch runs; a value matching none of the
        // four notifies nobody.
        if (isActLoginError()) {
            for (int i = 0; i < listeners.size(); i++) {
            	listeners.get(i).onLoginErrorReceived(extras);
            }
        } else if (isActLogin()) {
            for (int i = 0; i < listeners.size(); i++) {
            	listeners.get(i).onLoginReceived(results);
            }
        } else if (isActRegisterError()) {
            for (int i = 0; i < listeners.size(); i++) {
            	listeners.get(i).onRegisterErrorReceived(extras);
            }
        } else if (isActRegister()) {
            for (int i = 0; i < listeners.size(); i++) {
            	listeners.get(i).onRegisterReceived(results);
            }
        } 
    }
    //---------------------------

    
    
    //+++++++++++++++++++++++++++
    //auth requests
    
    //Xml Callback
    public class xmlCB implements XmlLoader.XmlCallback
    {
        private CommManager commManager;

        public xmlCB(CommManager commManager)
        {
            this.commManager = commManager;
        }

        /**
         * Handles the loaded XML response, success or failure
         */
        @Override
        public void onXmlReceived(String url, Document d, String extras)
        {
            // A null document marks a failed load; extras then carries the loader's message.
            if (null != d) { //SUCCESS
                // normalize merges adjacent text nodes, so getFirstChild().getNodeValue() in the
                // parsers returns an element's full text.
                d.normalize();
                if (commManager.isActLogin()) {

                    commManager.notifyListeners(commManager.parseLogin(url, d), null);
                } else if (commManager.isActRegister()) {
                    commManager.notifyListeners(commManager.parseRegister(url, d), null);
                }
            } else { //FAILURE
                if (commManager.isActLogin()) {
                	// The error value stays in currentAction until the next load resets it.
                	commManager.setActLoginError();
                } else if (commManager.isActRegister()) {
                	commManager.setActRegisterError();
                }
                // On failure the results are null, and only the extras string reaches the error
                // callbacks.
                commManager.notifyListeners(null, extras);
            }
        }
    }
    
    
    // Escapes XML special characters in user-supplied values (the synchro requests use it too)
    public static String escapeXml(Object value)
    {
        // String.valueOf turns null into the text "null", so a missing field is sent as that
        // literal.
        // "&" is replaced first; otherwise the ampersands of entities added by the later
        // replacements would be escaped again. Example: a<b&c becomes a&lt;b&amp;c.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }


    //base request
    public static String getRequestWithPlatform(String action, String device, CommLayerConfiguration conf)
	{
        // Example for login with a null device:
        // <request><action>login</action><tag>1</tag><lang>L</lang><from>C</from><app_key>K</app_key><platform>android</platform><usertype>U</usertype><username>N</username><passwd>P</passwd><tokenfb>T</tokenfb></request>.
        // The device element is left out when device is null.
        String xmlRequest = "<" + TAG_REQUEST + ">";
        //action
        xmlRequest += "<" + TAG_ACTION + ">" + action + "</" + TAG_ACTION + ">";
        //tag
        xmlRequest += "<" + TAG_TAG + ">" + "1" + "</" + TAG_TAG + ">";
        //language
        xmlRequest += "<" + TAG_LANGUAGE + ">" + conf.getLanguageCode() + "</" + TAG_LANGUAGE + ">";
        //country
        xmlRequest += "<" + TAG_COUNTRY + ">" + conf.getCountryCode() + "</" + TAG_COUNTRY + ">";
        //current device
        xmlRequest += (device == null ? "" : ("<" + TAG_DEVICE + ">" + device + "</" + TAG_DEVICE + ">"));
        //current appkey
        xmlRequest += "<" + TAG_APPKEY + ">" + conf.getAppKey() + "</" + TAG_APPKEY + ">";
        //platform
        xmlRequest += "<" + TAG_PLATFORM + ">" + "android" + "</" + TAG_PLATFORM + ">";
        
        // action specific extra vars
        if (action.equals(ACT_LOGIN)) {
            // Login adds four fields; username, password and token go through escapeXml, so a null
            // one is sent as the text null.
            xmlRequest += "<" + TAG_USERTYPE + ">" + conf.getLoginUsertype() + "</" + TAG_USERTYPE + ">";
            xmlRequest += "<" + TAG_USERNAME + ">" + escapeXml(conf.getLoginUsername()) + "</" + TAG_USERNAME + ">";
            xmlRequest += "<" + TAG_PASSWD + ">" + escapeXml(conf.getLoginPasswd()) + "</" + TAG_PASSWD + ">";
            xmlRequest += "<" + TAG_TOKENFB + ">" + escapeXml(conf.getLoginTokenfb()) + "</" + TAG_TOKENFB + ">";
        } 
        else if (action.equals(ACT_REGISTER)) {
            // Register sends the same fields as login plus name, all read from the configuration's
            // register getters.
            xmlRequest += "<" + TAG_USERTYPE + ">" + conf.getRegisterUsertype() + "</" + TAG_USERTYPE + ">";
            xmlRequest += "<" + TAG_USERNAME + ">" + escapeXml(conf.getRegisterUsername()) + "</" + TAG_USERNAME + ">";
            xmlRequest += "<" + TAG_NAME + ">" + escapeXml(conf.getRegisterName()) + "</" + TAG_NAME + ">";
            xmlRequest += "<" + TAG_PASSWD + ">" + escapeXml(conf.getRegisterPasswd()) + "</" + TAG_PASSWD + ">";
            xmlRequest += "<" + TAG_TOKENFB + ">" + escapeXml(conf.getRegisterTokenfb()) + "</" + TAG_TOKENFB + ">";
        }
        
        xmlRequest += "</" + TAG_REQUEST + ">";

        return xmlRequest;
    }
    
    
    
    // Request execution
    private void loadWithPlatform(String action, String device) 
    {
    	// Set before the load starts so the callback can route the reply to the right parser.
    	currentAction = action;
        
        // A loader that is still running is aborted, so only the newest request stays active.
        if (xmlLoader != null) {
            if (xmlLoader.isAlive()) {
                xmlLoader.abort();
            }
        }
        // The URL is the server name plus the app name plus /xs_auth.android.php. The body is
        // built here, so configuration changes made after this call do not reach this request.
        xmlLoader = new XmlLoader(Constants.getServerName() + commLayerConf.getAppName() + "/xs_auth.android.php", getRequestWithPlatform(action, device, commLayerConf), new xmlCB(this) );
        xmlLoader.start();
    }

    
    //--------
    // Login
    public void loadLogin() {
        loadWithPlatform(ACT_LOGIN, null);
    }

    // Parse Login results
    Vector<String> parseLogin(String url, Document d)
    {
        // Expects the root's first child to be code. Example:
        // <response><code>0</code><access_key>abc</access_key></response> gives ["0","abc"]. The
        // first child is taken as it is, so whitespace text before code yields an empty vector.
        Vector<String> results = new Vector<String>();
        //errorcode
        Node root = d.getDocumentElement();
        Node n = root.getFirstChild();
        if (n != null) {
            if (TAG_CODE.equals(n.getNodeName())) {
                // An empty code element adds nothing, so the next value moves to index 0; callers
                // cannot rely on a fixed position.
                if (n.getFirstChild() != null) {
                    results.add(n.getFirstChild().getNodeValue());
                }
                n = n.getNextSibling();
                //access_key
                if (n != null && TAG_ACCESSKEY.equals(n.getNodeName())) {
                    if (n.getFirstChild() != null) {
                        results.add(n.getFirstChild().getNodeValue());
                    }
                } else if (n != null && TAG_MSG.equals(n.getNodeName())) {
                    if (n.getFirstChild() != null) {
                        results.add(n.getFirstChild().getNodeValue());
                    }
                }
            }
        }
        // The vector is empty when the root has no children or its first child is not code.
        return results;
    }
    //--------
    // Register
    public void loadRegister() {
        loadWithPlatform(ACT_REGISTER, null);
    }

    // Parse Register results
    Vector<String> parseRegister(String url, Document d)
    {
        // Same walk as parseLogin: code, then access_key or msg, each added only when it has text.
        Vector<String> results = new Vector<String>();
        //errorcode
        Node root = d.getDocumentElement();
        Node n = root.getFirstChild();
        if (n != null) {
            if (TAG_CODE.equals(n.getNodeName())) {
                if (n.getFirstChild() != null) {
                    results.add(n.getFirstChild().getNodeValue());
                }
                n = n.getNextSibling();
                //access_key
                if (n != null && TAG_ACCESSKEY.equals(n.getNodeName())) {
                    if (n.getFirstChild() != null) {
                        results.add(n.getFirstChild().getNodeValue());
                    }
                } else if (n != null && TAG_MSG.equals(n.getNodeName())) {
                    if (n.getFirstChild() != null) {
                        results.add(n.getFirstChild().getNodeValue());
                    }
                }
            }
        }
        return results;
    }
    
    //Action Setters
    private void setActLoginError() {
    	// These setters switch currentAction to an error value only from the failure branch of
    	// xmlCB.
    	currentAction = ACT_LOGIN_ERROR;
    }
    private void setActRegisterError() {
    	currentAction = ACT_REGISTER_ERROR;
    }
    
    //Action Getters
    private boolean isActLoginError() {
        // The constant is placed first in equals, so a null currentAction gives false instead of
        // throwing.
        return ACT_LOGIN_ERROR.equals(currentAction);
    }
    private boolean isActLogin() {
        return ACT_LOGIN.equals(currentAction);
    }
    private boolean isActRegisterError() {
        return ACT_REGISTER_ERROR.equals(currentAction);
    }
    private boolean isActRegister() {
        return ACT_REGISTER.equals(currentAction);
    }
    //----------------
    //---------------------------
}
