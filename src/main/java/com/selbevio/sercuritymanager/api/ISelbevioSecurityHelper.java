package com.selbevio.sercuritymanager.api;

import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;

/**
 * This interface is designed to be a thin doorman to the security system.
 * 
 *
 */
public interface ISelbevioSecurityHelper
{
  //************************************************************************
  //                  DEFAULT_ENCODING
  //************************************************************************
  /**
   * when communicating with the system we have to specify the encoding.
   */
  public static final String DEFAULT_ENCODING = "UTF-8";
  
  //************************************************************************
  //                  getSecurityLevel
  //************************************************************************
  /**
   * Returns the current configured security level, based on property file configuration.
   * @return Never null returns the current level of the security.
   */
  public SecurityLevelEnum getSecurityLevel();
  
  //************************************************************************
  //                  authenticateUser
  //************************************************************************
  /**
   * Will use the value passed at the parameter to find the associated SecurityProprtiesConfig through the 
   * SecurityConfiguration.SECURITY_ENVIRONMENT_CONFIG.
   * @param userName Can not be null or blank.
   * @param uPassword can not be null or blank.
   * @return On success an instance of SecurityUserCredential, otherwise a SecurityException is thrown.
   * @throws SecurityException
   */
  public SecurityUserCredential authenticateUser(String userName, String uPassword) throws SecurityException;
  
  //************************************************************************
  //                  logoutUser
  //************************************************************************
  /**
   * Will perform a LOGOUT verse the system.
   * @param securityUserCredential the credential to disconnect. Ca not be null.
   * @return true if the call was successful.
   * @throws SecurityException
   */
  public boolean logoutUser(SecurityUserCredential securityUserCredential) throws SecurityException;
  
  //************************************************************************
  //                  logoutUser
  //************************************************************************
  /**
   * Will perform a LOGOUT verse the system.
   * @param subjectId can not be null or blank
   * @return true if the call was successful.
   * @throws SecurityException
   */
  public boolean logoutUser(String subjectId) throws SecurityException;
  
  //************************************************************************
  //                  isAuthorized
  //************************************************************************
  /**
   * Will ask the system if the user may perform the action on the resource.
   * @param resourceUri the URI of the resource. Can not be null.
   * @param action the action on the resource, ex: GET. Can not be null.
   * @param userCredential the credential of the user.
   * @return true if the system allows it.
   * @throws SecurityException
   */
  public boolean isAuthorized(String resourceUri, String action, SecurityUserCredential userCredential) throws SecurityException;
  
  //************************************************************************
  //                  isAuthorized
  //************************************************************************
  /**
   * Will ask the system if the user may perform the action on the resource.
   * @param resourceUri the URI of the resource. Can not be null.
   * @param action the action on the resource, ex: GET. Can not be null.
   * @param userSecurityToken the security token of the user. Can not be null.
   * @return true if the system allows it.
   * @throws SecurityException
   */
  public boolean isAuthorized(String resourceUri, String action, String userSecurityToken) throws SecurityException;
  
  /**
   * Returns the URL used by this instance to communicate with the security sever. This value can be updated
   * using the method setSecurityServerUrl.
   * @return the URL used by this instance to communicate with the security sever.
   */
  String getSecurityServerUrl();
  
  
  /**
   * This method should be allowed only if the SecurityConfiguration.SECURITY_LEVEL==SecurityLevelEnum.DEV_NONE or 
   * SecurityConfiguration.SECURITY_LEVEL==SecurityLevelEnum.DEV_LDAP.
   * Will set the URL used by this instance to communicate with the security sever.
   * @param serverUrl can not be blank or null.
   */
  void setSecurityServerUrl(String serverUrl);
  
  //************************************************************************
  //                  findUserCredential
  //************************************************************************
  /**
   * Will find the user credential related to the userName supplied.
   * @param userName the user name used for authentication.
   * @return the user credential related to the userName supplied.
   * @throws SecurityException In case the userName is null or if any error occurs while interacting with
   * the SSO server.
   */
  SecurityUserCredential findUserCredential(String userName) throws SecurityException;
  
}
