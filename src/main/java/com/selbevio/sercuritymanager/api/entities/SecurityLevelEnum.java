package com.selbevio.sercuritymanager.api.entities;

/**
 * Enumeration indicating the security level
 * 
 * 
 */
public enum SecurityLevelEnum
{
  /**
   * This mean that there is no security client code running.
   */
  DEV_NONE,
  /**
   * This mean that the application connects to the LDAP. Only the SECURITY_LDAP_USERNAME_KEY and SECURITY_LDAP_PASSWORD_KEY are validated and a SSOCredential 
   * object is crated with VALID state.
   */
  DEV_LDAP,
  /**
   * This mean that the application will use the property file to determine the configured security level.
   */
  PROD;
}
