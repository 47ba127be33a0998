/*
 * Asks the SSO server for the attributes of a security token and turns the reply into a
 * SecurityUserCredential. It POSTs a form body to the server URL plus "/attributes". The body is
 * "subjectid=" with the encoded token, followed by an "&attributenames=" list built once at class
 * load from SecurityConfiguration. HTTP 200 gives a VALID credential parsed by
 * SecurityUserCredentialFactory, 401 gives a REJECTED one, and any other status throws
 * SecurityIOException. The connection is disconnected in each case.
 */
package com.selbevio.sso.sercuritymanager.securityhelperssorestimpl;

import com.selbevio.sercuritymanager.api.entities.Property;
import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityIOException;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.selbevio.sercuritymanager.config.SecurityConfiguration;
import com.selbevio.sso.sercuritymanager.securityhelperssorestimpl.util.SecurityUserCredentialFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

class FindUserCredentialMethod {
    private static final Logger LOG = Logger.getLogger(FindUserCredentialMethod.class);

    /**
     * Each instance gets its own HttpHelper from the constructor, and all POSTs from that instance
     * go through it.
     */
    private HttpHelper httpHelper = null;

    public FindUserCredentialMethod() {
        this.httpHelper = new HttpHelper();
    }
    /**
     * Key of the user id property.
     */
    private static final String USER_ID_PROPERTY_KEY = "uid";
    /**
     * The user id property.
     */
    private static final Property USER_ID_PROPERTY = new Property(USER_ID_PROPERTY_KEY, "");

    /**
     * Assigned once in the static block and then only read, so every request carries the same
     * attribute list.
     */
    private static String LIST_OF_PROPERTIES_TO_RETRIEVE_REQ_BODY_PART;

    static {
        // An empty suffix means the request names no attributes.
        if (SecurityConfiguration.RETRIEVE_ALL_CREDENTIAL_PROPERTIES) {
            LIST_OF_PROPERTIES_TO_RETRIEVE_REQ_BODY_PART = "";
        } else {
            final StringBuffer buffer = new StringBuffer();
            for (final String onePropKey : SecurityConfiguration.CREDENTIAL_PROPERTIES_KEY) {
                try {
                    // Each key is encoded and prefixed with "&". For example, keys "uid" and "cn"
                    // give "&attributenames=uid&attributenames=cn".
                    buffer.append("&attributenames=" +
                            URLEncoder.encode(onePropKey, "UTF-8"));
                } catch (final UnsupportedEncodingException e) {
                    LOG.fatal("FAiled to initialize Class FindUserCredentialMethod");
                    throw new IllegalStateException("FAiled to initialize Class" +
                                " FindUserCredentialMethod", e);
                }
            }
            LIST_OF_PROPERTIES_TO_RETRIEVE_REQ_BODY_PART = buffer.toString();
        }
    }

    /**
     * Retrieves the credential attributes of the given security token from
     * the SSO server.
     */
    public SecurityUserCredential findUserCredential(
            String ssoServerUrl, String securityToken) throws IOException,
            SecurityException {
        SecurityUserCredential credentials = null;
        final String url = ssoServerUrl + "/attributes";
        HttpURLConnection connection = null;

        // A null or blank token makes no request. The REJECTED credential carries "invalid" as its
        // subject id, whereas a 401 keeps the given token.
        if (StringUtils.isBlank(securityToken)) {
            credentials = new SecurityUserCredential("not-found",
                    "invalid", SecurityCredentialStateEnum.REJECTED);
        } else {
            try {
                connection = makePostRequest(url, securityToken);
                switch (connection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:

                    // The body is read from the open connection here, before the finally block
                    // disconnects it.
                    credentials = SecurityUserCredentialFactory.
                        createSecurityUserCredential(
                                (InputStream) connection.getContent(),
                                securityToken, SecurityCredentialStateEnum.VALID);
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    credentials = new SecurityUserCredential("not-found",
                            securityToken, SecurityCredentialStateEnum.REJECTED);
                    break;
                default:
                    // Thrown inside the try, so the finally block still disconnects; the status
                    // code is read again for the message.
                    throw new SecurityIOException(
                            "findUserCredential() failed HTTP status code:"
                                    + connection.getResponseCode() + " Server:"
                                    + ssoServerUrl);
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return credentials;
    }

    /**
     * Returns an open connection that the caller owns and must disconnect, as findUserCredential
     * does in its finally block.
     */
    private HttpURLConnection makePostRequest(String url, String securityToken)
            throws IOException, SecurityException {
        HttpURLConnection connection = null;
        boolean completed = false;
        try {
            final String secTokenUrlEncoded =
                URLEncoder.encode(securityToken, "UTF-8");

            // The body uses the URL-encoded token, while the last argument of httpPostData below
            // carries the raw token.
            final String content = getContentToExtractDef(secTokenUrlEncoded);

            connection = this.httpHelper.httpPostData(
                    url,
                    content,
                    "application/x-www-form-urlencoded",
                    "iPlanetDirectoryPro=" + securityToken);
            completed = true;
        } finally {
            if (connection != null && !completed) {
                connection.disconnect();
            }
        }
        return connection;
    }

    private String getContentToExtractDef(String secTokenUrlEncoded) {
        // For example, an encoded token "a%2Bb" with suffix "&attributenames=uid" gives
        // "subjectid=a%2Bb&attributenames=uid".
        return "subjectid=" +
            secTokenUrlEncoded +
            LIST_OF_PROPERTIES_TO_RETRIEVE_REQ_BODY_PART;
    }


}
