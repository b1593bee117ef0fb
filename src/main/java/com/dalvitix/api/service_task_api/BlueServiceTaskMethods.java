package com.dalvitix.api.service_task_api;

import android.util.Log;

import com.dalvitix.models.NameValuePair;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

/**
 * Helpers for building GET, POST and SOAP request connections.
 */
public class BlueServiceTaskMethods implements BlueServiceTaskConstants {

    public static final String HEADER_AUTHORIZATION = "Authorization";
    public static final String HEADER_AUTHORIZATION_TOPSI = "AuthorizationTopsi";
    public static final String HEADER_SESSION_TOKEN = "SessionToken";

    public static final String SOAP_CONTENT_HOLDER = "{CONTENT_HOLDER}";
    public static final String SOAP_ACTION_PREFIX_HOLDER = "{ACTION_PREFIX_HOLDER}";
    public static final String SOAP_METHOD_NAME_HOLDER = "{METHOD_NAME_HOLDER}";
    /**
     * The method name is written into both the opening and closing tags, and replace() swaps every
     * occurrence of a holder. The holder literals inside this string must stay equal to the holder
     * constants, because matching is by text. Content is filled in before the namespace prefix, so
     * a holder literal inside soapBody is also replaced.
     */
    public static final String SOAP_WRAPPER =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"+
            "<soap:Body>"+
            "<{METHOD_NAME_HOLDER} xmlns=\"{ACTION_PREFIX_HOLDER}\" >"+
            SOAP_CONTENT_HOLDER+
            "</"+SOAP_METHOD_NAME_HOLDER+">"+
            "</soap:Body>"+
            "</soap:Envelope>";

    /**
     * Creates a runnable that opens a GET connection to the given url with TLS enabled.
     *
     * @param downloadImgUrl url to download from
     * @return IBlueConnectionRunnable
     */
    public static IBlueConnectionRunnable downloadFromURL(final String downloadImgUrl) {
        return new IBlueConnectionRunnable() {
            @Override
            public HttpURLConnection run() {
                HttpURLConnection connection = getConnectionInstance("GET", downloadImgUrl);
                try {
                    // For a plain http url the cast inside enableTLS fails and is swallowed, so
                    // the connection is returned without the factory. This catch only covers a
                    // failure in constructing TLSSocketFactory.
                    enableTLS(connection, new TLSSocketFactory());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returned even when TLS setup failed, and null when the url could not be opened.
                return connection;
            }
        };
    }

    /**
     * Returns conenction instance for HTTP or HTTPS (if url starts with https://)
     *
     * @param method
     * @param absurl
     * @return HttpURLConnection
     */
    protected static HttpURLConnection getConnectionInstance(String method, String absurl){
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        };
        return getConnectionInstance(method, absurl, null);
    }

    /**
     * Returns conenction instance for HTTP or HTTPS (if url starts with https://)

     * @param method is url request type. EG: GET or POST
     * @param absurl is url request absolute url instance
     * @param hostnameVerifier is currently not used
     * @return HttpURLConnection
     */
    protected static HttpURLConnection getConnectionInstance(String method, String absurl, HostnameVerifier hostnameVerifier){
        Log.d("Conn requestMethod:",method);
        Log.d("Conn urlString:", absurl);
        boolean https = false;
        String _absurl = absurl.toLowerCase();
        if(_absurl.startsWith("https://") || _absurl.startsWith("https:\\")) {
            https = true;
        }
        HttpURLConnection con = null;
        try {
            URL url = new URL(absurl);
            if(https){
                Log.e("HTTPS", "true");
                // NO_PROXY bypasses any system proxy. Only the cast differs from the plain branch.
                con =(HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
            }else{
                con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            }
            // 1000 ms limits the connect phase only; the read timeout stays at its default.
            con.setConnectTimeout(1000);
            con.setUseCaches(false);
            con.setRequestMethod(method);
            // Asks the server to close the socket after the response instead of keeping it alive.
            con.setRequestProperty("Connection", "Close");
            // doOutput must be true before getOutputStream() can be called for the body. Methods
            // other than POST and GET keep the default.
            if(method.equals("POST")){
                con.setDoOutput(true);
            }else if(method.equals("GET")){
                con.setDoOutput(false);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return con;
    }

    /**
     * @param con instance
     * @param encoding that it should use
     * @param contentType(for POST) eg. "text/html; charset=utf-8"
     * @param postParamsJSON {@link NameValuePair} json encoded
     */
    protected static void addPostParamsJSONToRequest(HttpURLConnection con, String encoding, String contentType, NameValuePair ... postParamsJSON){
        JSONObject jsonObject = new JSONObject();
        if (postParamsJSON != null) {
            for (NameValuePair nameValuePair : postParamsJSON) {
                try {
                    // A repeated name overwrites the earlier value, so the last pair wins. An
                    // empty or null list sends "{}".
                    jsonObject.put(nameValuePair.getName(), nameValuePair.getValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        addPostBodyToRequest(con, jsonObject.toString(), encoding, contentType);
    }

    /**
     *
     * @param con instance
     * @param encoding that it should use
     * @param contentType(for POST) eg. "text/html; charset=utf-8"
     * @param postParams url encoded as name=value pairs joined by '&'
     */
    protected static void addPostParamsToRequest(HttpURLConnection con, String encoding, String contentType, NameValuePair ... postParams){
        StringBuilder postData = new StringBuilder();
        if(postParams != null){
            boolean first = true;
            for (NameValuePair param : postParams)
            {
                // The flag puts "&" only between pairs. For example, ("a","1"),("b","x y") gives
                // "a=1&b=x+y". A null list sends an empty body.
                if (first)
                    first = false;
                else
                    postData.append("&");
                try {
                    postData.append(URLEncoder.encode(param.getName(), encoding));
                    postData.append("=");
                    postData.append(URLEncoder.encode(param.getValue(), encoding));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        addPostBodyToRequest(con, postData.toString(), encoding, contentType);
    }

    /**
     * @param connection instance
     * @param body data
     * @param encoding that it should use
     * @param contentType set as Content-Type header if not null
     */
    protected  static void addPostBodyToRequest(HttpURLConnection connection, String body, String encoding, String contentType){
        byte[] postDataBytes = null;
        try {
            if(contentType != null) {
                // Request properties must be set before getOutputStream() connects; they cannot be
                // changed afterwards.
                connection.setRequestProperty("Content-Type", contentType);
            }
            // Encoding happens before the stream is opened, so an unknown encoding fails before
            // any connection is made and nothing is written.
            postDataBytes = body.getBytes(encoding);
            OutputStream stream = new BufferedOutputStream(connection.getOutputStream());
            try {
                stream.write(postDataBytes);
            } finally {
                // Closing flushes the buffered bytes; without it part of the body may never be sent.
                // The response is left for the caller to read.
                stream.close();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param Url is SOAP url
     * @param useTls  is <b>BOOLEAN</b> value, if <b>TRUE</b> SSL col connection will be managed
     * @param tlsSocketFactory is <b>TLSSocketFactory</b> value. <b>ONLY FOR SSL CONNECTIONS</b>.
     * @param soapMethodName is SOAP method name
     * @param soapBody is body for SOAP request
     * @param soapHeaders parameters is sequence of <b>NameValuePair</b>. Use it if SOAP needs header insertsion for example Authorization or Content-Type eg. NameValuePair("Content-Type", "text/html")
     * @return HttpURLConnection
     */
    protected static HttpURLConnection makeSOAPRequest(String Url, boolean useTls, TLSSocketFactory tlsSocketFactory, String soapMethodName, String soapBody, NameValuePair... soapHeaders)
    {
        // SOAPAction is the prefix followed directly by the method name, so a prefix must carry
        // its own trailing separator, as this default does with its slash.
        return makeSOAPRequest(Url, useTls, tlsSocketFactory, soapMethodName, "http://tempuri.org/", soapBody, soapHeaders);
    }

    /**
     * @param Url is SOAP url
     * @param soapMethodName is SOAP method name
     * @param soapBody is body for SOAP request
     * @param soapHeaders parameters is sequence of <b>NameValuePair</b>. Use it if SOAP needs header insertsion for example Authorization or Content-Type eg. NameValuePair("Content-Type", "text/html")
     * @return HttpURLConnection
     */
    protected static HttpURLConnection makeSOAPRequest(String Url, String soapMethodName, String soapBody, NameValuePair... soapHeaders)
    {
        // No socket factory is set here, and the default namespace is used.
        return makeSOAPRequest(Url, false, null, soapMethodName, "http://tempuri.org/", soapBody, soapHeaders);
    }

    /**
     *
     * @param actionUrl is SOAP url
     * @param useTls  is <b>BOOLEAN</b> value, if <b>TRUE</b> SSL col connection will be managed
     * @param tlsSocketFactory is <b>TLSSocketFactory</b> value. <b>ONLY FOR SSL CONNECTIONS</b>.
     * @param soapMethodName is SOAP method name
     * @param soapNamespacePrefix is the prefix for the namespace, also used as prefix of the SOAPAction header
     * @param soapBody is body for SOAP request
     * @param soapHeaders parameters is sequence of <b>NameValuePair</b>. Use it if SOAP needs header insertsion for example Authorization or Content-Type eg. NameValuePair("Content-Type", "text/html")
     * @return <i>HttpURLConnection</i> self instance
     */
    protected static HttpURLConnection makeSOAPRequest(String actionUrl,
                                                    boolean useTls,
                                                    TLSSocketFactory tlsSocketFactory,
                                                    String soapMethodName,
                                                    String soapNamespacePrefix,
                                                    String soapBody,
                                                    NameValuePair... soapHeaders
    )
    {
        HttpURLConnection con = getConnectionInstance("POST", actionUrl);
        if(con == null) {
            return null;
        }
        if(useTls) {
            // Must happen before the body is written, since getOutputStream() opens the connection
            // and starts the handshake.
            enableTLS(con, tlsSocketFactory);
        }

    	//conversion for wrap method name in soap param
        String wrappedSoapBody = SOAP_WRAPPER
                .replace(SOAP_METHOD_NAME_HOLDER, soapMethodName)
                .replace(SOAP_CONTENT_HOLDER, soapBody)
                .replace(SOAP_ACTION_PREFIX_HOLDER, soapNamespacePrefix);

        //set SOAP action property.
        con.setRequestProperty("SOAPAction", soapNamespacePrefix + soapMethodName);
        Log.e("SOAP HEADERS ", "");
        // A null header list is skipped.
        if(soapHeaders != null) {
            for (NameValuePair soapHeader : soapHeaders) {
                // A same-named header replaces the earlier value. A SOAPAction given here
                // overrides the computed one, while a Content-Type given here is later replaced by
                // text/xml in addPostBodyToRequest.
                con.setRequestProperty(soapHeader.getName(), soapHeader.getValue());
                try {
                    // header values may hold credentials, so only the name is logged
                    Log.d("SOAP HEADER", soapHeader.getName());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }


        //set post body to request
        addPostBodyToRequest(con, wrappedSoapBody, "UTF-8", "text/xml; charset=utf-8");

        // By this point the body has been written and the stream closed; only the response
        // remains.
        Log.d("SOAP ACTION", soapMethodName);
        Log.d("SOAP BODY", soapBody);
        return con;
    }


    /**
     * @param con is HTTP or HTTPS(SSL) connection
     * @param tlsSocketFactory is <b>TLSSocketFactory</b> only for SSL connection
     */
    protected static void enableTLS(HttpURLConnection con, TLSSocketFactory tlsSocketFactory){
        try {
            ((HttpsURLConnection) con).setSSLSocketFactory(tlsSocketFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
