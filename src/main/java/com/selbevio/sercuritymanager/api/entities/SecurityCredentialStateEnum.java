package com.selbevio.sercuritymanager.api.entities;

/**
 * Simple enumeration for the credential state.
 * 
 */
public enum SecurityCredentialStateEnum
{
  /**
   * This mean that the password has been accepted for authentication. However, the users need to change his password as soon as possible.
   */
  VALID_PASSWORD_EXPIRED,
  /**
   * This mean that the password has not expired and the account is not blocked.
   */
  VALID,
  /**
   * This mean that the account is blocked.
   */
  REJECTED_ACCOUNT_BLOCK,
  /**
   * This mean that the password is invalid. 
   */
  REJECTED;
}
