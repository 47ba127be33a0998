/*
 * Performs no security check and contacts no server. authenticateUser returns a VALID credential
 * for any user name, and logout and authorization return true for any token. findUserCredential
 * returns a REJECTED credential for every token. Credential-taking calls from the base class
 * forward the credential's subject id to these overrides, which ignore it.
 */
package com.selbevio.sercuritymanager.devimpl.securityhelperdevimpl;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.selbevio.sercuritymanager.devimpl.AbstractSelbevioSecurityHelperBaseImpl;

import org.apache.commons.lang.StringUtils;

public class SecurityHelperDevNoSecurityImpl extends AbstractSelbevioSecurityHelperBaseImpl implements ISelbevioSecurityHelper {

    /*
     * (non-Javadoc)
     *
     * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#
     * authenticateUser(java.lang.String, java.lang.String)
     */
    @Override
    public SecurityUserCredential authenticateUser(String username,
            String password) throws SecurityException {
            // The username is accepted as given, even null or blank, and the password is ignored.
            // The second argument sits where the REST helper puts the subject id, so the
            // credential carries the fixed subject id "notUsed" instead of a server token.
            final SecurityUserCredential credential =
                new SecurityUserCredential(
                        username,
                        "notUsed",
                        SecurityCredentialStateEnum.VALID);
            return credential;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#logoutUser
     * (java.lang.String)
     */
    @Override
    public boolean logoutUser(String userSecurityToken) throws SecurityException {
        // Returns true for any token, including null, so a logout never fails here.
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#isAuthorized
     * (java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public boolean isAuthorized(String resourceUri, String action,
            String userSecurityToken) throws SecurityException {
        // Grants every resource and action to every token, including null.
        return true;
    }

    /* (non-Javadoc)
     * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#findUserCredential(java.lang.String)
     */
    @Override
    public SecurityUserCredential findUserCredential(String securityToken) {
        // A null, empty or whitespace-only token is replaced so that the returned credential never
        // has a blank subject id.
        if (StringUtils.isBlank(securityToken)) {
            securityToken = "can-not-be-null";
        }
        // The state is REJECTED for every token, even one that came from authenticateUser here, so
        // looking up a token never yields a valid credential.
        final SecurityUserCredential credential =
            new SecurityUserCredential(
                    "not-found",
                    securityToken,
                    SecurityCredentialStateEnum.REJECTED);
        return credential;
    }

}
