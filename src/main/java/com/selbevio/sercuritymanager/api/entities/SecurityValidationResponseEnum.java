package com.selbevio.sercuritymanager.api.entities;

/**
 * Enumeration used to tell if a Security object returned be the system (user name or password) is valid or not.
 * 
 *
 */
public enum SecurityValidationResponseEnum
{
  /**
   * This value will be returned if based on rules provided by the local system in any way the requested string does not comply to those rules. ie:
   * a password with a space in it will be rejected. If an unknown error occurs this value is also returned.
   */
  NOT_ACCEPTABLE,
  
  /**
   * This value will be returned if based on rules provided by the local system in any way the requested system is not very strong but still acceptable like:
   * user name without white space and a length of at least 8 letter. User name will have to be confirmed.
   */
  WEEK,
  
  /**
   * This value will be returned if based on rules provided by the local system in any way the requested system is should be safe ie
   * password containing a upper case, lower case and a number with a length of at least 8 characters. A user name with a space in it will be rejected.
   */
  STONG;
  
}
