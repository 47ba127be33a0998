package com.selbevio.sercuritymanager.api;

import com.selbevio.sercuritymanager.api.entities.SecurityCreateUserResponse;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityValidationResponse;

import java.util.Locale;

/**
 * This will be used only by the administrative application.
 *
 */
public interface ISelbevioSecurityManager extends ISelbevioSecurityHelper
{
  //************************************************************************
  //                  getUserNameConstraintDes
  //************************************************************************
  /**
   * This will return a description of all the constraint that a user name have to meet.
   * @param locale can not be null or blank. Will be used to generate the description.
   * @return Will return a description of all the constraint that a user name have to meet.
   */
  String getUserNameConstraintDes(Locale locale) throws SecurityException;
  
  //************************************************************************
  //                  getUserPasswordConstraintDes
  //************************************************************************
  /**
   * This will return a description of all the constraint that a user password have to meet.
   * @param locale can not be null or blank. Will be used to generate the description.
   * @return this will return a description of all the constraint that a user password have to meet.
   */
  String getUserPasswordConstraintDes(Locale locale) throws SecurityException;
  
  
  //************************************************************************
  //                  validateUserNameFormat
  //************************************************************************
  /**
   * If userName is null or blank an IllegalArgumentException is thrown.
   * @param userName user ID to validate.
   * @param locale can not be null or blank. Used to send back a localized description of the status of the validation.
   * @return result of the validation. You should take a look if the returned value is not SecurityValidationResponseEnum.NOT_ACCEPTABLE.
   * @throws SecurityException In case of failure to connect to the SSO server.
   * @throws IllegalArgumentException If any of the argument is null or blank.
   */
  SecurityValidationResponse validateUserNameFormat(String userName, Locale locale) throws SecurityException;
  
  //************************************************************************
  //                  validateUserPasswordFormat
  //************************************************************************
  /**
   * If userPassword is null or blank an IllegalArgumentException is thrown
   * @param userPassword user password to validate.
   * @param locale can not be null or blank. Used to send back a localized description of the status of the validation.
   * @return result of the validation. You should take a look if the returned value is not SecurityValidationResponseEnum.NOT_ACCEPTABLE.
   * @throws SecurityException In case of failure to connect to the SSO server.
   * @throws IllegalArgumentException If any of the argument is null or blank.
   */
  SecurityValidationResponse validateUserPasswordFormat(String userPassword, Locale locale) throws SecurityException;
  
  //************************************************************************
  //                  isUserNameAvailable
  //************************************************************************
  /**
   * If uNAme is null or blank an IllegalArgumentException is thrown
   * @param uNAme the user name to test for availability.
   * @return true if the user name is available, false otherwise.
   * @throws SecurityException In case of failure to connect to the SSO server.
   * @throws IllegalArgumentException If any of the argument is null or blank.
   */
  boolean isUserNameAvailable(String uNAme) throws SecurityException;
  
  //************************************************************************
  //                  createNewUser
  //************************************************************************
  /**
   * If uPassword or UNAme or any of the argument is null or blank an IllegalArgumentException is thrown
   * @param uNAme can not be null or blank. Should have been validated by a call to the method isUserNameAvailable first
   * @param uPassword can not be null, or blank. should have been validated by a call to validateUserPasswordFormat. An IllegalArgumentException is throw it it violates the policy.
   * @return an instance of SecurityCreateUserResponse. Never null.
   * @throws SecurityException In case of failure to connect to the SSO server.
   * @throws IllegalArgumentException If any of the argument is null or blank.
   */
  SecurityCreateUserResponse createNewUser(String uNAme, String uPassword) throws SecurityException;
}
