package com.selbevio.sercuritymanager.api.entities;

import java.util.Locale;

/**
 * will be returned by the createNewUser call to the SSO server. 
 *
 */
public class SecurityCreateUserResponse
{
  /**
   * If the request was successful.
   */
  private boolean requestSuccess = false;
  
  /**
   * The local should be consistent with the call that trigger this object to be created. That is if the user use the 'fr' locale
   * then the response param values related to this locale should be in French. 
   */
  private Locale locale = null;
  
  /**
   * Returns the success status of the creation process however some error might have happen. Look at the 
   * userNameValidation and userPasswordValidation response.
   */
  private String highLevelRespLocaleMessage = null;
  /**
   * Returns the validation of the userName. should be called only if requestSuccess is true. 
   */
  private SecurityValidationResponse userNameValidation = null;
  /**
   * Returns the validation of the passowrd. should be called only if requestSuccess is true. 
   */
  private SecurityValidationResponse userPasswordValidation = null;

  //************************************************************************
  //                  isRequestSuccess
  //************************************************************************
  /**
   * @return the requestSuccess
   */
  public boolean isRequestSuccess()
  {
    return requestSuccess;
  }
  
  //************************************************************************
  //                  getLocale
  //************************************************************************
  /**
   * @return the locale
   */
  public Locale getLocale()
  {
    return locale;
  }

  //************************************************************************
  //                  getHighLevelRespLocaleMessage
  //************************************************************************
  /**
   * Returns the success status of the creation process however some error might have happen. Look at the 
   * userNameValidation and userPasswordValidation response.
   * @return the highLevelRespLocaleMessage
   */
  public String getHighLevelRespLocaleMessage()
  {
    // Stored as passed, so it may be null.
    return highLevelRespLocaleMessage;
  }

  //************************************************************************
  //                  getUserNameValidation
  //************************************************************************
  /**
   * Returns the validation of the userName. should be called only if requestSuccess is true. 
   * @return the userNameValidation
   */
  public SecurityValidationResponse getUserNameValidation()
  {
    // May be null, since the constructor stores whatever it is given.
    return userNameValidation;
  }
  //************************************************************************
  //                  getUserPasswordValidation
  //************************************************************************
  /**
   * Returns the validation of the passowrd. should be called only if requestSuccess is true. 
   * @return the userPasswordValidation
   */
  public SecurityValidationResponse getUserPasswordValidation()
  {
    // May be null, since the constructor stores whatever it is given.
    return userPasswordValidation;
  }
  
  //************************************************************************
  //                  SecurityCreateUserResponse
  //************************************************************************
  /**
   * @param isSuccess
   * @param locale
   * @param highLevelRespLocaleMessage
   * @param userNameValidation
   * @param userPasswordValidation
   */
  public SecurityCreateUserResponse(boolean isSuccess, Locale locale, String highLevelRespLocaleMessage,
      SecurityValidationResponse userNameValidation, SecurityValidationResponse userPasswordValidation)
  {
    // All values are stored exactly as passed, with no null checks. There are no setters, so the
    // fields never change after this.
    this.requestSuccess = isSuccess;
    this.locale = locale;
    this.highLevelRespLocaleMessage = highLevelRespLocaleMessage;
    this.userNameValidation = userNameValidation;
    this.userPasswordValidation = userPasswordValidation;
  }
  
}
