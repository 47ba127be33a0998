package com.selbevio.sercuritymanager.api.entities;

import java.util.Locale;

/**
 * This class is used as a wrapper for the validation respond message to the client.
 *
 */
public class SecurityValidationResponse
{
  /**
   * This will provide be the validation result
   */
  private SecurityValidationResponseEnum status = SecurityValidationResponseEnum.NOT_ACCEPTABLE;
  
  /**
   * This will be the locale of the default messages
   */
  private Locale responseLocale = null;
  
  /**
   * Will provide a short description of the status in many way that it is localize
   */
  private String respocalDesMessage = "";
  
  /**
   * if the text does not match the security ruler then a detailed message is return to explain why.
   */
  private String respLocalSecurityConstraintDes = "";
  
  //************************************************************************
  //                  getStatus
  //************************************************************************
  /**
  * @return the status
  */
  public SecurityValidationResponseEnum getStatus()
  {
    // Null if the constructor received null. The field default does not apply.
    return status;
  }
  
  //************************************************************************
  //                  getResponseLocale
  //************************************************************************
  /**
   * @return the responseLocale
   */
  public Locale getResponseLocale()
  {
    return responseLocale;
  }
  
  //************************************************************************
  //                  getRespocalDesMessage
  //************************************************************************
  /**
   * @return the respocalDesMessage
   */
  public String getRespocalDesMessage()
  {
    // Stored as passed, so it may be null.
    return respocalDesMessage;
  }
  
  //************************************************************************
  //                  getRespLocalSecurityConstraintDes
  //************************************************************************
  /**
   * if the text does not match the security ruler then a detailed message is return to explain why.
   * @return the respLocalSecurityConstraintDes
   */
  public String getRespLocalSecurityConstraintDes()
  {
    // Stored as passed, so it may be null.
    return respLocalSecurityConstraintDes;
  }
  
  //************************************************************************
  //                  SecurityValidationResponse
  //************************************************************************
  /**
   * Constructor
   * @param status can not be null.
   * @param responseLocale can not be null.
   * @param respocalDesMessage short description of the status.
   * @param respLocalSecurityConstraintDes detailed description of the violated constraints.
   */
  public SecurityValidationResponse(SecurityValidationResponseEnum status, Locale responseLocale,
      String respocalDesMessage, String respLocalSecurityConstraintDes)
  {
    super();
    // The field defaults are always overwritten here. A null argument is stored as null, not as
    // NOT_ACCEPTABLE or "".
    this.status = status;
    this.responseLocale = responseLocale;
    this.respocalDesMessage = respocalDesMessage;
    this.respLocalSecurityConstraintDes = respLocalSecurityConstraintDes;
  }

  
  
}
