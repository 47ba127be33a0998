/*
 * Lets tests decide what authenticateUser and logoutUser do. Each one throws its preset exception,
 * or returns a preset credential or boolean once that exception is set to null. Both exception
 * fields start as a RuntimeException, so a test must clear them through the setters before either
 * call can return normally. Nothing is reset after a call, so a preset holds for every later call
 * until a setter changes it. isAuthorized always grants access, findUserCredential always gives a
 * REJECTED credential, and getSecurityLevel gives null.
 */
package com.selbevio.sercuritymanager.unittest.securityhelperimpl;

import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;

import org.apache.commons.lang.StringUtils;

/**
 * Used only in Junits
 */
public class SelbevioSecurityHelperUnitTestStubImpl implements ISelbevioSecurityHelper {

	/**
	 * Only stored and returned by the URL accessors; no request ever uses it.
	 */
	protected String ssoServerUrl = null;
	
	/**
	 * Returned by logoutUser(String) only while the logout exception field is null.
	 */
	protected boolean logoutResponse= true;
	/**
	 * A non-null default, so every logout throws until a test sets this to null.
	 */
	protected Exception exception2ReturnOnNextLogoutCall = new RuntimeException();
	/**
	 * If not null will be thrown on next call of authenticateUser().
	 */
	protected Exception exception2ReturnOnNextAuthenticateUserCall = new RuntimeException();
    /**
     * Will be retuned if exception2ReturnOnNextAuthenticateUserCall == null on next call of authenticateUser(). 
     */
    protected SecurityUserCredential credentials2ReturnOnNextAuthenticateUserCall = null;

    /*
     * (non-Javadoc)
     *
     * @see
     * com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#authenticateUser(java
     * .lang.String, java.lang.String)
     */
    @Override
    public SecurityUserCredential authenticateUser(String username, String password) throws SecurityException {
    	// The exception is not cleared after it is thrown, so every later call throws the same
    	// instance until the setter replaces it.
    	if (this.exception2ReturnOnNextAuthenticateUserCall != null) {
    		// The SecurityException test comes first so that it is rethrown with its declared
    		// type. Any other value goes through the RuntimeException cast, and a different
    		// checked exception fails that cast with a ClassCastException.
    		if ( this.exception2ReturnOnNextAuthenticateUserCall instanceof SecurityException ) {
    			throw ( SecurityException ) this.exception2ReturnOnNextAuthenticateUserCall;
    		} else {
    			throw ( RuntimeException ) this.exception2ReturnOnNextAuthenticateUserCall;
    		}
    	} else {
    		// May be null if no credential was preset.
    		return this.credentials2ReturnOnNextAuthenticateUserCall;
    	}
    }

    /**
	 * @return the exception2ReturnOnNextAuthenticateUserCall
	 */
	public Exception getException2ReturnOnNextAuthenticateUserCall() {
		return exception2ReturnOnNextAuthenticateUserCall;
	}

	/**
	 * @param exception2ReturnOnNextAuthenticateUserCall the exception2ReturnOnNextAuthenticateUserCall to set
	 */
	public void setException2ReturnOnNextAuthenticateUserCall(
			Exception exception2ReturnOnNextAuthenticateUserCall) {
		// Setting null switches authenticateUser from throwing to returning the preset credential.
		this.exception2ReturnOnNextAuthenticateUserCall = exception2ReturnOnNextAuthenticateUserCall;
	}

	/**
	 * @return the credentials2ReturnOnNextAuthenticateUserCall
	 */
	public SecurityUserCredential getCredentials2ReturnOnNextAuthenticateUserCall() {
		return credentials2ReturnOnNextAuthenticateUserCall;
	}

	/**
	 * @param credentials2ReturnOnNextAuthenticateUserCall the credentials2ReturnOnNextAuthenticateUserCall to set
	 */
	public void setCredentials2ReturnOnNextAuthenticateUserCall(
			SecurityUserCredential credentials2ReturnOnNextAuthenticateUserCall) {
		this.credentials2ReturnOnNextAuthenticateUserCall = credentials2ReturnOnNextAuthenticateUserCall;
	}

	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#getSecurityServerUrl()
	 */
	@Override
	public String getSecurityServerUrl() {
		return this.ssoServerUrl;
	}

	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#setSecurityServerUrl(java.lang.String)
	 */
	@Override
	public void setSecurityServerUrl(String serverUrl) {
		this.ssoServerUrl = serverUrl;
	}

	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#logoutUser(com.selbevio.sercuritymanager.api.entities.SecurityUserCredential)
	 */
	@Override
	public boolean logoutUser(SecurityUserCredential userCredential) throws SecurityException {
		// A null credential or a null subject id becomes "", so the call still reaches
		// logoutUser(String) and the preset exception or response applies. The base class and the
		// REST helper return false for a null credential instead.
		String userSecId = "";
		if ( userCredential != null && userCredential.getSubjectId() != null) {
			userSecId = userCredential.getSubjectId();
		}
		return logoutUser(userSecId);
	}

	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#logoutUser(java.lang.String)
	 */
	@Override
	public boolean logoutUser(String userSecurityToken) throws SecurityException {
		// Same rule as authenticateUser: the exception stays set, so each call throws it again
		// until it is set to null.
		if (this.exception2ReturnOnNextLogoutCall != null) {
    		if ( this.exception2ReturnOnNextLogoutCall instanceof SecurityException ) {
    			throw ( SecurityException ) this.exception2ReturnOnNextLogoutCall;
    		} else {
    			throw ( RuntimeException ) this.exception2ReturnOnNextLogoutCall;
    		}
    	} else {
    		// With the exception cleared, returns the preset value regardless of the token.
    		return this.logoutResponse;
    	}
	}

	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#isAuthorized(java.lang.String, java.lang.String, com.selbevio.sercuritymanager.api.entities.SecurityUserCredential)
	 */
	@Override
	public boolean isAuthorized(String resourceUri, String action, SecurityUserCredential userCredential) throws SecurityException {
		// Like logoutUser, maps a null credential or subject id to "" so the call still reaches
		// the token-taking overload.
		String userSecId = "";
		if ( userCredential != null && userCredential.getSubjectId() != null) {
			userSecId = userCredential.getSubjectId();
		}
		return isAuthorized(resourceUri, action, userSecId);
	}

	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#isAuthorized(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public boolean isAuthorized(String resourceUri, String action, String userSecurityToken) throws SecurityException {
		// Same behaviour as SecurityHelperDevNoSecurityImpl: everyone is authorized.
		return true;
	}

	/**
	 * @return the logoutResponse
	 */
	public boolean isLogoutResponse() {
		return logoutResponse;
	}

	/**
	 * @param logoutResponse the logoutResponse to set
	 */
	public void setLogoutResponse(boolean logoutResponse) {
		// Takes effect only after the logout exception has been set to null.
		this.logoutResponse = logoutResponse;
	}

	/**
	 * @return the exception2ReturnOnNextLogoutCall
	 */
	public Exception getException2ReturnOnNextLogoutCall() {
		return exception2ReturnOnNextLogoutCall;
	}

	/**
	 * @param exception2ReturnOnNextLogoutCall the exception2ReturnOnNextLogoutCall to set
	 */
	public void setException2ReturnOnNextLogoutCall(
			Exception exception2ReturnOnNextLogoutCall) {
		this.exception2ReturnOnNextLogoutCall = exception2ReturnOnNextLogoutCall;
	}
	
	/* (non-Javadoc)
	 * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#getSecurityLevel()
	 */
	@Override
	public SecurityLevelEnum getSecurityLevel() {
		// Returns null instead of the configured level that the other helpers read from
		// SecurityConfiguration.
		return null;
	}

    /* (non-Javadoc)
     * @see com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper#findUserCredential(java.lang.String)
     */
    @Override
    public SecurityUserCredential findUserCredential(String securityToken) {
        // A blank token is replaced so that the credential never carries a blank subject id; the
        // state is REJECTED for every token.
        if (StringUtils.isBlank(securityToken)) {
            securityToken = "can-not-be-null";
        }
        final SecurityUserCredential credential =
            new SecurityUserCredential(
                    "not-found",
                    securityToken,
                    SecurityCredentialStateEnum.REJECTED);
        return credential;
    }
}
