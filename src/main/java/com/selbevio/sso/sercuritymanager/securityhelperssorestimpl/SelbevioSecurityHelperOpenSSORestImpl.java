/*
 * A REST client for an OpenSSO server. Each call builds a URL from ssoServerUrl, which stays null
 * until setSecurityServerUrl is called, plus a path, and opens an HttpURLConnection through
 * HttpHelper. It then maps the HTTP status to a result and disconnects. authenticateUser POSTs
 * username and password and takes the token from the "token.id=" line of a 200 reply. isAuthorized
 * sends a GET with subjectid, action and uri, and only 200 counts as granted. Logout and
 * credential lookup are delegated to LogoutMethods and FindUserCredentialMethod. IOExceptions are
 * rethrown as SecurityIOException, and main exercises authenticate and logout from the command
 * line.
 */
package com.selbevio.sso.sercuritymanager.securityhelperssorestimpl;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityIOException;
import com.selbevio.sercuritymanager.api.entities.SecurityInvalidRequestException;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.selbevio.sercuritymanager.config.SecurityConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * An OpenSSO specific SSO REST API security helper implementation using
 * java.net.HttpURLConnection.
 */
public class SelbevioSecurityHelperOpenSSORestImpl implements
		ISelbevioSecurityHelper {
	private static final Logger LOG = Logger
			.getLogger(SelbevioSecurityHelperOpenSSORestImpl.class);

	public static final String AUTHENTICATE_URL_PART = "/authenticate";
	public static final String LOGOUT_URL_PART = "/logout";
	public static final String FIND_CREDENTIAL_URL_PART = "/attributes";
	public static final String AUTHORIZATION_URL_PART = "/authorize";
	public static final String REQUEST_CONTENT_TYPE_PROP_NAME = "Content-Type";
	public static final String REQUEST_CONTENT_TYPE_PROP_VALUE = "application/x-www-form-urlencoded";
	public static final String HTTP_GET_METHOD = "GET";
	public static final String HTTP_POST_METHOD = "POST";

	public static final String REQUEST_USER_NAME_PARAM = "username";
	public static final String REQUEST_USER_PASSWORD_PARAM = "password";
	public static final String REQUEST_PARAM_SEPARATER = "&";
	/**
	 * SUBJECT_ID, ACTION and URI include the "=" so that encoded values can be appended directly
	 * after them.
	 */
	public static final String SUBJECT_ID = "subjectid=";
	public static final String ACTION = "action=";
	public static final String URI = "uri=";

	/**
	 * Prefix of the line in the authenticate reply that holds the token; the text after it becomes
	 * the subject id.
	 */
	public static final String SSO_REST_TOKEN = "token.id=";

	// Instance Variables
	private String ssoServerUrl = null;
	/**
	 * Read from SecurityConfiguration once, when the instance is created.
	 */
	private SecurityLevelEnum securityLevel = SecurityConfiguration.SECURITY_LEVEL;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#getSecurityLevel()
	 */
	@Override
	public SecurityLevelEnum getSecurityLevel() {
		return this.securityLevel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #isAuthorized(String, String, SecurityUserCredential)
	 */
	@Override
	public boolean isAuthorized(String resourceUri, String action,
			SecurityUserCredential userCredential) throws SecurityException {

		// A null credential is refused without a request. A non-null one is passed on as its
		// subject id.
		if (userCredential == null) {
			return false;
		}

		return isAuthorized(resourceUri, action, userCredential.getSubjectId());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #isAuthorized(String, String, String)
	 */
	@Override
	public boolean isAuthorized(String resourceUri, String action,
			String userSecurityToken) throws SecurityException {
		boolean authorized = false;
		// If no server URL has been set, the concatenation makes this URL begin with the text
		// "null".
		String url = this.ssoServerUrl + AUTHORIZATION_URL_PART;

		HttpURLConnection connection = null;
		HttpHelper httpHelper = new HttpHelper();
		try {
			httpHelper.setContentType(REQUEST_CONTENT_TYPE_PROP_VALUE);

			// All three values are encoded. For example, token "t1", action "GET" and uri "/a b"
			// give "?subjectid=t1&action=GET&uri=%2Fa+b".
			String encodedToken = URLEncoder.encode(userSecurityToken, "UTF-8");
			String encodedAction = URLEncoder.encode(action, "UTF-8");
			String encodedUri = URLEncoder.encode(resourceUri, "UTF-8");

			connection = httpHelper.httpGetData(url +
					"?" + SUBJECT_ID +
					encodedToken + REQUEST_PARAM_SEPARATER + 
					ACTION + 
					encodedAction + REQUEST_PARAM_SEPARATER + 
					URI + 
					encodedUri);

			// Only 200 grants access. Any other status, 401 included, gives false instead of an
			// exception; only an IOException throws.
			switch (connection.getResponseCode()) {
			case HttpURLConnection.HTTP_OK:
				authorized = true;
				break;
			default:
				System.out
						.println("Status:<" + connection.getResponseCode() + ">");
				authorized = false;
				break;
			}
		} catch (IOException e) {
			throw new SecurityIOException("Authorized SSO request to server:"
					+ url + " failed.", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return authorized;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #authenticateUser(String, String)
	 */
	@Override
	public SecurityUserCredential authenticateUser(String username,
			String password) throws SecurityException {
		String url = this.ssoServerUrl + AUTHENTICATE_URL_PART;
		HttpURLConnection connection = null;
		// Stays REJECTED, with a null subject id, unless the server answers 200 with a token.
		SecurityCredentialStateEnum credentialState = SecurityCredentialStateEnum.REJECTED;
		String subjectId = null;

		// A null password is sent as an empty value, so the request still goes out and the server
		// decides.
		if (password == null) {
			password = "";
		}

		try {
			if (StringUtils.isNotBlank(username)) {
				String content = null;
				// If there's a specific configuration variable for this server,
				// add that into the content.
				if (StringUtils
						.isNotBlank(SecurityConfiguration.SECURITY_SERVER_CONFIG)) {
					content = REQUEST_USER_NAME_PARAM
							+ "="
							+ URLEncoder.encode(username, "UTF-8")
							+ REQUEST_PARAM_SEPARATER
							+ SecurityConfiguration.SECURITY_SERVER_CONFIG
							+ REQUEST_PARAM_SEPARATER
							+ REQUEST_USER_PASSWORD_PARAM
							+ "="
							+ URLEncoder.encode(password, "UTF-8");
				} else {
					content = REQUEST_USER_NAME_PARAM
							+ "="
							+ URLEncoder.encode(username, "UTF-8")
							+ REQUEST_PARAM_SEPARATER
							+ REQUEST_USER_PASSWORD_PARAM
							+ "="
							+ URLEncoder.encode(password, "UTF-8");
				}
				connection = httpPostdataUsingDefaultContentType(url, content);

				credentialState = SecurityCredentialStateEnum.REJECTED;
				switch (connection.getResponseCode()) {
				case HttpURLConnection.HTTP_OK:
					// A 200 reply without a "token.id=" line leaves subjectId null and the
					// credential REJECTED.
					subjectId = getSecurityTokenValue(connection);
					if (StringUtils.isNotBlank(subjectId)) {
						credentialState = SecurityCredentialStateEnum.VALID;
						LOG.debug("SSO Server Authenticated:<" + username
								+ ">");
					} else {
						credentialState = SecurityCredentialStateEnum.REJECTED;
						LOG.error("Authentication REST call returned success with no TOKEN?");
					}
					break;
				case HttpURLConnection.HTTP_UNAUTHORIZED:
					LOG.debug("SSO Server Auth-Rejected:<" + username + ">");
					credentialState = SecurityCredentialStateEnum.REJECTED;
					break;
				// Any other status is logged and reported as REJECTED rather than thrown, so to
				// the caller a server error looks the same as bad credentials.
				default:
					LOG.error("SSO Server Auth Status code:<"
							+ connection.getResponseCode() + "> user name:<"
							+ username + ">");
					credentialState = SecurityCredentialStateEnum.REJECTED;
					break;
				}
			} else {
				// A blank username sends no request; the returned credential carries ".NULL." as
				// its name and a null subject id.
				username = ".NULL.";
				credentialState = SecurityCredentialStateEnum.REJECTED;
			}
		} catch (MalformedURLException e) {
			throw new SecurityInvalidRequestException(
					"Request to SSO server:" + url + " failed.", e);
		} catch (IOException e) {
			throw new SecurityIOException("Auth. Request to SSO server:" + url
					+ " failed.", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// When no exception is thrown, always returns a non-null credential; callers check its
		// state rather than testing for null.
		return new SecurityUserCredential(username, subjectId, credentialState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #logoutUser(SecurityUserCredential)
	 */
	@Override
	public boolean logoutUser(SecurityUserCredential userCredential)
			throws SecurityException {

		if (userCredential == null) {
			return false;
		}

		return logoutUser(userCredential.getSubjectId());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #logoutUser(String)
	 */
	@Override
	public boolean logoutUser(String userSecurityToken) throws SecurityException {
		// A null or blank token is refused without a request.
		if (StringUtils.isBlank(userSecurityToken)) {
			return false;
		}

		LogoutMethods logout = new LogoutMethods();
		try {
			return logout.logoutUsingHttpGetAndParameter(this.ssoServerUrl,
					userSecurityToken);
		} catch (IOException e) {
			throw new SecurityIOException("Logout Request to SSO server:"
					+ this.ssoServerUrl + " failed.", e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #findUserCredential(String)
	 */
	@Override
	public SecurityUserCredential findUserCredential(String securityToken)
			throws SecurityException {

		// A new finder is made for each call. Its attribute list is built once, when that class
		// first loads.
		FindUserCredentialMethod credentialFinder = new FindUserCredentialMethod();
		SecurityUserCredential credential = null;
		try {
			credential = credentialFinder.findUserCredential(this.ssoServerUrl,
					securityToken);
		} catch (IOException e) {
			throw new SecurityIOException(
					"findUserCredential Request to SSO server:"
							+ this.ssoServerUrl + " failed.", e);
		}

		return credential;
	}

	/**
	 * Passes null as the last argument, so unlike the attribute lookup no token pair is sent.
	 */
	private HttpURLConnection httpPostdataUsingDefaultContentType(String url,
			String data) throws IOException {

		HttpHelper httpHelper = new HttpHelper();
		return httpHelper.httpPostData(url, data,
				REQUEST_CONTENT_TYPE_PROP_VALUE, null);

	}

	/**
	 * Reads the body line by line and stops at the first line starting with "token.id="; the rest
	 * of that line is the token. For example, "token.id=abc" gives "abc". The result is null if no
	 * such line exists.
	 */
	private String getSecurityTokenValue(HttpURLConnection connection)
			throws IOException {
		String token = null;
		BufferedReader reader = null;

		try {
			reader = new BufferedReader(new InputStreamReader(
					(InputStream) connection.getContent()));

			String line = null;
			while ((token == null) && ((line = reader.readLine()) != null)) {
				if (line.startsWith(SSO_REST_TOKEN)) {
					token = line.substring(SSO_REST_TOKEN.length());
				}
			}
		} finally {
			// Closing the reader also closes the connection's input stream, and any error while
			// closing is ignored.
			IOUtils.closeQuietly(reader);
		}
		return token;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #getSecurityServerUrl()
	 */
	@Override
	public String getSecurityServerUrl() {
		return this.ssoServerUrl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper
	 * #setSecurityServerUrl(java.lang.String)
	 */
	@Override
	public void setSecurityServerUrl(String serverUrl) {
		this.ssoServerUrl = serverUrl;

	}

	/**
	 * For quick testing.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Three arguments are required, in order: server URL, user name and password.
		if (args.length < 3) {
			System.out
					.println("USAGE:[SSO Server URL][User Name][User Password]");
			System.out.println("Can be used to test the SSO Client.");
			return;
		}
		String url = args[0];
		String uName = args[1];
		String uPwd = args[2];

		SelbevioSecurityHelperOpenSSORestImpl ssoClient = new SelbevioSecurityHelperOpenSSORestImpl();
		ssoClient.setSecurityServerUrl(url);

		try {
			System.out.println("Testing the Authentication REST call starting.");
			SecurityUserCredential credential = ssoClient.authenticateUser(
					uName, uPwd);
			System.out.println("Credential:" + credential);

			// Logout is tried only after a successful authentication, using the subject id the
			// server returned.
			if (credential.isAuthenticationSucceseded()) {
				System.out.println("Request successfull.");

				System.out.println("Testing LOGOUT.");
				if (ssoClient.logoutUser(credential)) {
					System.out.println("LOGOUT successfull.");
				} else {
					System.out.println("LOGOUT NOT successfull.");
				}
			} else {
				System.out.println("authenticateUser FAILED.");
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

}
