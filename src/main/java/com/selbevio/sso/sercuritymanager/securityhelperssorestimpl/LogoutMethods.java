/*
 * Ends a single-sign-on session by sending the user's token to the server's /logout path. It
 * reports success only when the server answers 200 OK. The token travels in one of three ways: as
 * a subjectid query parameter, as an iPlanetDirectoryPro cookie on a GET, or as both a posted form
 * field and that cookie. Each method takes the open connection HttpHelper returns, reads its
 * status, and disconnects it in a finally block, even when reading the status throws.
 */
package com.selbevio.sso.sercuritymanager.securityhelperssorestimpl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

class LogoutMethods {
	
	private static final Logger LOG = Logger.getLogger(LogoutMethods.class);
	
	/**
	 * Shared by the GET variants, so the content type and cookies set on it stay set for every
	 * later httpGetData call through this instance.
	 */
	private HttpHelper httpHelper = new HttpHelper();
	
	public boolean logoutUsingHttpGetAndParameter(String ssoServerUrl, String userSecurityToken) throws IOException {
		boolean logoutSuccess = false;
		String url = ssoServerUrl+"/logout";
		HttpURLConnection connection = null;
		
		try {
			httpHelper.setContentType("application/x-www-form-urlencoded");
			// URL-encoding keeps characters such as + or = inside one query value; an unsupported
			// charset would surface as the declared IOException.
			String token = URLEncoder.encode(userSecurityToken, "UTF-8");  
			connection = 
					httpHelper.httpGetData(url + "?"+"subjectid="+token);
			
			// getResponseCode sends the request if httpGetData has not connected yet; any status
			// other than 200, for example 204 or 302, counts as a failed logout.
			switch(connection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				logoutSuccess = true;
				break;
			default:
				logoutSuccess = false;
				break;
			}
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
		
		return logoutSuccess;
	}
	
	
	private boolean logoutUsingHttpGetAndCookie(String ssoServerUrl, String userSecurityToken) throws IOException {
		boolean logoutSuccess = false;
		String url = ssoServerUrl+"/logout";
		HttpURLConnection connection = null;
		
		try {
			httpHelper.setContentType("application/x-www-form-urlencoded");
			
			// Stored on the shared helper, so this cookie is also sent by later
			// logoutUsingHttpGetAndParameter calls on the same instance.
			httpHelper.setCookies("iPlanetDirectoryPro="+userSecurityToken);
			
			connection = httpHelper.httpGetData(url);
			
			switch(connection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				logoutSuccess = true;
				break;
			default:
				System.out.println("Status:<" +connection.getResponseCode()+">");
				logoutSuccess = false;
				break;
			}
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
		
		return logoutSuccess;
	}
	
	private boolean logoutUsingHttpPostAndCookie(String ssoServerUrl, String userSecurityToken) throws IOException {
		boolean logoutSuccess = false;
		String url = ssoServerUrl+"/logout";
		HttpURLConnection connection = null;
		
		String content = "subjectid="+userSecurityToken + "";  
		try {
			// A fresh HttpHelper is used, so the shared helper's content type and cookies play no
			// part in this request.
			connection = new HttpHelper().httpPostData(url, content, 
					"application/x-www-form-urlencoded",
					"iPlanetDirectoryPro="+userSecurityToken);
			
			switch(connection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				logoutSuccess = true;
				break;
			default:
				LOG.warn("Logout Status:<" +connection.getResponseCode()+">");
				logoutSuccess = false;
				break;
			}
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
		
		return logoutSuccess;
	}


}
