package com.selbevio.sercuritymanager.api.entities;

/**
 * Will be thrown if the security server rejects the request.
 * 
 */
public class SecurityInvalidRequestException extends SecurityException
{
  /**
   * Callers that catch SecurityException also receive this subtype.
   */
  public SecurityInvalidRequestException()
  {
    super();
  }
  
  public SecurityInvalidRequestException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  public SecurityInvalidRequestException(String message)
  {
    super(message);
  } 
  
  public SecurityInvalidRequestException(Throwable cause)
  {
    super(cause);
  }
}
