package com.selbevio.sercuritymanager.api;

/**
 * Factory used to obtain a ISelbevioSecurityHelper
 *
 */
public interface ISecurityFactory
{
  //************************************************************************
  //                  getSecurityHelper
  //************************************************************************
  /**
   * Will return an implementation of ISelbevioSecurityHelper.
   * @return an implementation of ISelbevioSecurityHelper.
   */  
  ISelbevioSecurityHelper getSecurityHelper();
  
  //************************************************************************
  //                  getSecurityManager
  //************************************************************************
  /**
   * Will return a implementation that allows more operation that the ISelbevioSecurityHelper.
   * Please make sure to not allow users to use this interface if they are not allowed.
   * @return a implementation that allows more operation that the ISelbevioSecurityHelper.
   */
  ISelbevioSecurityManager getSecurityManager();
  
}
