/*
 * Holds the security server URL and security level shared by the development helpers, and turns
 * the credential-taking logoutUser and isAuthorized calls into the token-taking forms that
 * subclasses implement. The security level is read from SecurityConfiguration when an instance is
 * created. The URL stays null until setSecurityServerUrl is called. A null credential yields false
 * without reaching the subclass, while a non-null one is passed on as its subject id.
 */
package com.selbevio.sercuritymanager.devimpl;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.selbevio.sercuritymanager.config.SecurityConfiguration;

public abstract class AbstractSelbevioSecurityHelperBaseImpl implements ISelbevioSecurityHelper {

	private String serverUrl = null;
	/**
	 * Read from SecurityConfiguration once per instance at construction; there is no setter, so a
	 * later change to the configuration does not reach existing instances.
	 */
	private SecurityLevelEnum securityLevel = SecurityConfiguration.SECURITY_LEVEL;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#getSecurityLevel
     * ()
     */
	@Override
    public SecurityLevelEnum getSecurityLevel() {
        return securityLevel;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#getSecurityServerUrl
     * ()
     */
    @Override
    public String getSecurityServerUrl() {
        return serverUrl;
    }
    
    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#logoutUser(com
     * .selbevio.sercuritymanager.api.entities.SecurityUserCredential)
     */
    @Override
    public boolean logoutUser(SecurityUserCredential userCredential)
            throws SecurityException {
        if (userCredential != null) {
            // Forwards only the subject id, so a credential whose subject id is null still reaches
            // the subclass's logoutUser(String) with null.
            return logoutUser(userCredential.getSubjectId());
        } else {
            return false;
        }
    }
    
    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#isAuthorized(java
     * .lang.String, java.lang.String, com.selbevio.sercuritymanager.api.entities.SecurityUserCredential)
     */
    @Override
    public boolean isAuthorized(String resourceUri, String action,
            SecurityUserCredential userCredential) throws SecurityException {
        if (userCredential != null) {
            // Same forwarding as logoutUser: only the subject id reaches the subclass, and a null
            // credential is refused here with false.
            return isAuthorized(resourceUri, action, userCredential.getSubjectId());
        } else {
            return false;
        }
    }
    
    @Override
    public void setSecurityServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

}
