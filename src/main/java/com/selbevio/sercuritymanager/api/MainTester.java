/*
 * Command-line check of a security server: it takes a server URL, user name and password, gets a
 * helper through SecurityFactoryUtility, points it at that URL, authenticates, and on success logs
 * the same credential out, printing each outcome.
 */
package com.selbevio.sercuritymanager.api;

import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;

/**
 * Helper class to be used to test a SSO server and client.
 * This class can be run to test a valid credential.
 * 
 */
public class MainTester
{
  public static void main(String[] args)
  {
    // With fewer than three arguments only the usage text is printed; arguments beyond the third
    // are ignored.
    if(args.length < 3)
    {
      System.out.println("USAGE:[SSO Server URL][User Name][User Password]");
      System.out.println("Can be used to test the SSO Client.");
    }else
    {
      String url = args[0];
      String uName = args[1];
      String uPwd = args[2];
      
      
      
      // Should use SecurityFactoryUtility to retrieve the instance of ISelbevioSecurityHelper
      ISelbevioSecurityHelper securityHelper = SecurityFactoryUtility.getSecurityHelper();
      // The URL is set before authenticateUser so that the call goes to the server given on the
      // command line.
      securityHelper.setSecurityServerUrl(url);
      SecurityUserCredential credential = null;
        try
        {
          System.out.println("Testing the ISelbevioSecurityHelper call starting.");
          credential = securityHelper.authenticateUser(uName, uPwd);
          System.out.println("Credential:" + credential);
          // True only for the VALID state, so a VALID_PASSWORD_EXPIRED credential takes the
          // failure branch and is never logged out.
          if(credential.isAuthenticationSucceseded())
          {
            System.out.println("Request successfull.");
            // testing destroying
            System.out.println("Testing LOGOUT.");
            if(securityHelper.logoutUser(credential))
            {
              System.out.println("LOGOUT successfull.");
            }else
            {
              System.out.println("LOGOUT NOT successfull.");
            }
          }else
          {
            System.out.println("authenticateUser FAILED.");
          }
        }catch (SecurityException e)
        {
          // The exception is printed, not rethrown, so FINISH is still printed.
          e.printStackTrace();
        }
      
      
      System.out.println("FINISH.");
    }
  }
}
