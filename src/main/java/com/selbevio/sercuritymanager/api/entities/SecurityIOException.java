package com.selbevio.sercuritymanager.api.entities;

/**
 * Will be thrown in case of error while calling the security server.
 * 
 */
public class SecurityIOException extends SecurityException
{
  /**
   * Callers that catch SecurityException also receive this subtype.
   */
  public SecurityIOException()
  {
    super();
  }
  
  public SecurityIOException(String message, Throwable cause)
  {
    super(message, cause);
  }
  
  public SecurityIOException(String message)
  {
    super(message);
  } 
  
  public SecurityIOException(Throwable cause)
  {
    super(cause);
  }
}
