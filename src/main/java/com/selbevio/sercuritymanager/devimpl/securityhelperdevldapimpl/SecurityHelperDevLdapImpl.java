/*
 * Answers every call with a fixed negative result and makes no network or directory request.
 * authenticateUser and findUserCredential return null, and logout and authorization return false.
 * Through the inherited credential-taking overloads, a non-null credential also ends in one of
 * these answers.
 */
package com.selbevio.sercuritymanager.devimpl.securityhelperdevldapimpl;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.selbevio.sercuritymanager.devimpl.AbstractSelbevioSecurityHelperBaseImpl;

public class SecurityHelperDevLdapImpl  extends AbstractSelbevioSecurityHelperBaseImpl implements ISelbevioSecurityHelper {

    /*
     * (non-Javadoc)
     *
     * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#
     * authenticateUser(java.lang.String, java.lang.String)
     */
    @Override
    public SecurityUserCredential authenticateUser(String username,
            String password) throws SecurityException {
        // Returns null rather than a REJECTED credential, so callers must null-check before
        // reading the result.
        return null;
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
        // Also reached from the inherited logoutUser(SecurityUserCredential) when the credential
        // is non-null.
        return false;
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
        // The inherited credential-taking isAuthorized forwards here, so a non-null credential is
        // also refused.
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#findUserCredential
     * (java.lang.String)
     */
    @Override
    public SecurityUserCredential findUserCredential(String securityToken) {
        // Null for every token, unlike the other helpers, which return a REJECTED credential.
        return null;
    }

}
