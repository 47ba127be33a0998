package com.selbevio.sso.sercuritymanager.securityhelperssorestimpl;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Sends form-style HTTP requests. Each connection comes back open; the caller reads its status
 * and answer from it and then disconnects it. The contentType and cookies fields are used only by
 * httpGetData.
 */
class HttpHelper {
	private static final Logger LOG = Logger.getLogger(HttpHelper.class);
	
	private String contentType = null;
	private String cookies = null; 
	public static final String HTTP_REQ_PROPERTY_COOKIE = "Cookie";
	
	
	/**
	 * The caller must pass data already encoded for the given content type, because it is written
	 * to the body unchanged.
	 */
	public HttpURLConnection httpPostData(String url, String data, String contentType, String cookiesToAdd) throws IOException {

        DataOutputStream printout = null;
        URL requestUrl = new URL(url);
        HttpURLConnection connection = null;
        // Disconnected here only when an exception interrupts the request.
        boolean completed = false;
        
        // Null cookies become "" so the log line below can call isEmpty without a null check.
        if(cookiesToAdd ==null) {
        	cookiesToAdd = "";
        }
        
        if(LOG.isDebugEnabled()) {
	        // The cookie value is never logged, only asterisks when one is present.
	        String loggingData = "SSO-Post-Req<" + url + ">C-Type:<" + contentType + "> Data:<" + hidePassword(data) + "> cookie<" + (cookiesToAdd.isEmpty() ? "" : "*******") +">";
	        LOG.debug(loggingData);
        }

        try{
            // Open a HTTP connection to the URL
            connection = (HttpURLConnection)requestUrl.openConnection();
            // Allow Outputs
            connection.setDoOutput(true);
            // Set Content-Type header
            connection.setRequestProperty("Content-Type",contentType);
            // Set the HTTP request method to POST
            connection.setRequestMethod("POST");
            
            // No Cookie header is sent for a blank value.
            if(StringUtils.isNotBlank(cookiesToAdd)) {
            	connection.setRequestProperty("Cookie", cookiesToAdd);
            }

            // Connect
            connection.connect();

            // writeBytes keeps only the low eight bits of each char, so one byte goes out per char
            // of data.
            printout = new DataOutputStream(connection.getOutputStream());
            printout.writeBytes(data);
            printout.flush();
            printout.close();
            // Nulling the stream after a normal close keeps the finally block from closing it a
            // second time.
            printout = null;
            completed = true;

       } finally {
               IOUtils.closeQuietly(printout);
               
               if(connection != null && !completed) {
                connection.disconnect();
               }
       }
        
       return connection;
    }
	
	/**
	 * Everything after the first "password" is replaced. For example, "user=a&password=b&x=c"
	 * becomes "user=a&password=*******". If "password" occurs earlier, for instance in a user
	 * name, the text after that occurrence is cut instead. Without "password", everything after the
	 * first "subjectid", the session token, is replaced the same way.
	 */
	private String hidePassword(String data) {
		String pwdString = "password";
		int pwdIndex = data.indexOf(pwdString);
		
		if(pwdIndex < 0) {
			pwdString = "subjectid";
			pwdIndex = data.indexOf(pwdString);
		}
		if(pwdIndex < 0) {
			return data;
		}
		return data.substring(0, pwdIndex+pwdString.length())+"=*******";
	}	
	
	public HttpURLConnection httpGetData(String url) throws IOException {

        URL requestUrl = new URL(url);
        HttpURLConnection connection = null;
        // Disconnected here only when an exception interrupts the request.
        boolean completed = false;
        
        
        // This reads the contentType field, so setContentType must be called before this method.
        LOG.debug("SSO-Http-Get-Req<" + hidePassword(url) + ">C-Type:<" + contentType + ">");

        try{
            // Open a HTTP connection to the URL
            connection = (HttpURLConnection)requestUrl.openConnection();

            // GET sends no body.
            connection.setDoOutput(false);

            // Set Content-Type header
            connection.setRequestProperty("Content-Type",contentType);
            // Set the HTTP request method to GET
            connection.setRequestMethod("GET");
           
            // The Cookie header and the explicit connect happen only when cookies is non-blank.
            if(StringUtils.isNotBlank(cookies)) {
    
            	connection.setRequestProperty("Cookie", cookies);
            	connection.connect();
            }
            completed = true;
           
       } finally {
               if(connection != null && !completed) {
                connection.disconnect();
               }
       }

       return connection;
    }

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	
	public String getCookies() {
		return cookies;
	}

	public void setCookies(String cookies) {
		this.cookies = cookies;
	}
	
	public static void main(String sarg[]) {
		String test = "username=sampleuser&uri=realm%3Dsamplerealm&password=samplepass1";
		int index = test.indexOf("password");
		String newTest = test.substring(0,index+8)+"=*******";
		System.out.println(newTest);
		
	}
	
	
}
