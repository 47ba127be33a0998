package com.selbevio.sercuritymanager.api;

import com.selbevio.sercuritymanager.beanfactory.SelbevioSecuritySingletonFactory;

/**
 * 
 * Helper class to retrieve an implementation of the interface ISelbevioSecurityHelper.
 * 
 */
public class SecurityFactoryUtility
{
  
  
  //************************************************************************
  //                  getSecurityHelper
  //************************************************************************
  /**
   * Will return a ISelbevioSecurityHelper obtained from a SelbevioSecuritySingletonFactory.
   */
  public final static ISelbevioSecurityHelper getSecurityHelper()
  {
    // A new factory is built on each call. Whether the returned helper is shared depends on
    // SelbevioSecuritySingletonFactory.
    ISecurityFactory securityFactory = new SelbevioSecuritySingletonFactory();
    return securityFactory.getSecurityHelper();
  }
  
  //************************************************************************
  //                  getSecurityManager
  //************************************************************************
  /**
   * Will return a ISelbevioSecurityManager that allow more operation than the ISelbevioSecurityHelper.
   */
  public final static ISelbevioSecurityManager getSecurityManager()
  {
    // Same as getSecurityHelper: one new factory per call.
    ISecurityFactory securityFactory = new SelbevioSecuritySingletonFactory();
    return securityFactory.getSecurityManager();
  }
}
