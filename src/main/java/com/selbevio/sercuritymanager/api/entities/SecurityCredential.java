package com.selbevio.sercuritymanager.api.entities;

import com.selbevio.sercuritymanager.config.SecurityConfiguration;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * This is an object that represent all the information that can be retrieved by the 3rd party SSO system.
 * This object is thread safe.
 *
 */
public class SecurityCredential
{
  /**
   * this is the http cookie added to the header response to indicate the http session of a SSO user.
   */
  public final static String SELBEVIO_SECURITY_HTTP_COOKIE_NAME = "iPlanetDirectoryPro";

  /**
   * Never null after construction: the constructor stores the result of convertNullToBlank.
   */
  private String subjectId  = null;
  
  /**
   * The constructor always replaces this default with its non-null argument.
   */
  private SecurityCredentialStateEnum state = SecurityCredentialStateEnum.REJECTED;
  
  /**
   * Read from SecurityConfiguration.SECURITY_LEVEL when the instance is created and never updated
   * afterwards.
   */
  private SecurityLevelEnum securityLevel = SecurityConfiguration.SECURITY_LEVEL;
  /**
   * This property key allows the user to extract the roles assign to by the SSO system
   * Or by the local system.
   */
  public final static String SELBEVIO_SECURITY_ROLE_PROP_KEY = "selbevio.security.role";
  
  /**
   * This property key allows the user to extract the roles assigned by the SSO system to the user.
   */
  public final static String SELBEVIO_SECURITY_SYSTEM_ROLE_PROP_KEY = "selbevio.security.system.role";
  
  /**
   * This property key allows the user to extract the security token assigned by the SSO system to the user.
   */
  public final static String SELBEVIO_SECURITY_TOKEN_PROP_KEY = "selbevio.security.token";
  
 
  /**
   * Always an unmodifiable list after construction. When built from properties it is sorted, and
   * the key lookups depend on that order.
   */
  private List<Property> securityProperties = null;

  //************************************************************************
  //                  isAuthenticationSucceseded
  //************************************************************************
  /**
   * Will establish if the WEB user has an active SSO session. true means that the user can browse to a secured page
   * using the http header parameter SELBEVIO_SECURITY_HTTP_COOKIE_NAME of the value SELBEVIO_SECURITY_TOKEN_PROP_KEY.
   * @return  true if the WEB user has and active SSO session.
   */
  public boolean isAuthenticationSucceseded()
  {
    // Only VALID counts. VALID_PASSWORD_EXPIRED returns false.
    return state == SecurityCredentialStateEnum.VALID;
  }
  
  //************************************************************************
  //                  getSubjectId
  //************************************************************************
  /**
   * Will return a non null value corresponding to the SSO ID of the period object, blank if none.
   * @return a non null value corresponding to the SSO ID of the period object.
   */
  public String getSubjectId()
  {
    return subjectId;
  }
  
  //************************************************************************
  //                  getState
  //************************************************************************
  /**
   * Will return the validation state of the SSO object.
   * @return the validation state of the SSO object.
   */
  public SecurityCredentialStateEnum getState()
  {
    return state;
  }
  
  //************************************************************************
  //                  getSecurityLevel
  //************************************************************************
  /**
   * @return the securityLevel
   */
  public SecurityLevelEnum getSecurityLevel()
  {
    return securityLevel;
  }
  
  
  //************************************************************************
  //                  SecurityCredential
  //************************************************************************
  /**
   * Constructor. Starts with an empty property list. 
   * @param subjectId can be null or blank of the state is REJECTED, otherwise it has to be not null.
   * @param state can note be null.
   * @throws IllegalStateException if the state if VALID and the subjectId null or blank. Or if the state is null.
   */
  public SecurityCredential(String subjectId, SecurityCredentialStateEnum state) throws IllegalStateException
  {
    // Checked first so a null state fails before anything is stored.
    if(state == null)
    {
      throw new IllegalStateException("SSOCredential state can not be null.");
    }
    if(StringUtils.isBlank(subjectId) && state == SecurityCredentialStateEnum.VALID)
    {
      throw new IllegalStateException("SSOCredential can not be valid if subjectId is blank.");
    }
    
    // Whitespace-only ids are stored as "", for example "  " becomes "".
    this.subjectId = convertNullToBlank(subjectId);
    this.state = state;
    
   // Starts empty rather than null so the getters and searches work. The three-argument
   // constructor replaces this list.
   this.securityProperties = Collections.unmodifiableList(new LinkedList<Property>());   
  }
  
  //************************************************************************
  //                  SecurityCredential
  //************************************************************************
  /** 
   * Will constructs a new instance of SecurityCredential and wrap a sorted copy of the list into 
   * an unmodifiable list. 
   * @param subjectId the subject id can be null or blank if the state is REJECTED
   * @param state can not be null.
   * @param properties can be null.
   * @throws IllegalStateException
   */
  public SecurityCredential(String subjectId, SecurityCredentialStateEnum state, List<Property> properties) throws IllegalStateException
  {
    this(subjectId,state);
    
    List<Property> newList = null;
    
    // Null and empty inputs both end up as an empty list.
    if( properties != null && properties.size()>0)
    {
      // The copy keeps the caller's list from being reordered by the sort, and later changes to it
      // do not show here. The elements themselves are shared.
      newList = new LinkedList<Property>(properties);
      // Natural Property order. getPropertyWithKey and getPropertiesWithKey binary-search on it.
      Collections.sort(newList);
    }else
    {
      newList = new LinkedList<Property>();
    }
    
    this.securityProperties = Collections.unmodifiableList(newList);
  }
  
  //************************************************************************
  //                  hashCode
  //************************************************************************
  /**
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // Uses only state and subjectId, matching equals. Properties and security level are ignored.
    final int prime = 31;
    int result = 1;
    result =  prime * result + ((state == null) ? 0 : state.hashCode());
    result = prime * result + ((subjectId == null) ? 0 : subjectId.hashCode());
    return result;
  }
  
  //************************************************************************
  //                  equals
  //************************************************************************
  /**
   * Will use the state and the subject id.
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (obj == null) return false;
    // An exact class match is required, so a SecurityUserCredential never equals a plain
    // SecurityCredential with the same fields.
    if (getClass() != obj.getClass()) return false;
    SecurityCredential other = (SecurityCredential) obj;
    if (state == null)
    {
      if (other.state != null) return false;
    } else if (!state.equals(other.state)) return false;
    if (subjectId == null)
    {
      if (other.subjectId != null) return false;
    } else if (!subjectId.equals(other.subjectId)) return false;
    return true;
  }
  
  //************************************************************************
  //                  toString
  //************************************************************************
  /**
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString()
  {
    // Includes the properties. The subclass override leaves them out.
    return "SSOCredential ["+ state + ", subjectId=" + subjectId + "[" + securityProperties + "]]";
  }
  
  //************************************************************************
  //                  convertNullToBlank
  //************************************************************************
  /**
   * Will convert a null or blank string to an empty string.
   * @param str
   * @return
   */
  protected String convertNullToBlank(String str)
  {
    // isBlank also treats whitespace as blank. Other values are returned untrimmed, so " a " stays
    // " a ".
    if(StringUtils.isBlank(str))
    {
      return "";
    }
    return str;
  }

  //************************************************************************
  //                  getPropertyWithKey
  //************************************************************************
  /**
   * This method might be used if the caller know that the list will always have only one entry for a given key.
   * @param key the key to look for. should not be null or blank.
   * @return the one and only property having the key matching the provided one. If no key matching then null is returned.
   */
  public Property getPropertyWithKey(String key)
  {
    // The probe works only through Property's ordering on the key. When several properties share
    // the key, any one of them may be returned.
    Property lookingFor = new Property(key,"");
    Property oneProperty = null;
    int index = Collections.binarySearch(this.securityProperties, lookingFor);
    // A negative index means no match, and null is returned.
    if(index >= 0)
    {
      oneProperty = securityProperties.get(index);
    }
    return oneProperty;
  }
  
  //************************************************************************
  //                  getPropertiesWithKey
  //************************************************************************
  /**
   * Will retrieve a list of object that all have the key provided.
   * @param key the key to look for. should not be null or blank.
   * @return a list of object that all have the key provided. Empty list if no match found.
   */
  public List<Property> getPropertiesWithKey(String key)
  {
    List<Property> resultProperties = new LinkedList<Property>();
    Property lookingFor = new Property(key,"");
    Property oneProperty = null;
    
    // binarySearch can land on any of the matching entries. For keys [a, r, r, r, z] it may hit
    // index 2. The loop below steps back to 1, then collects 1 to 3.
    int index = Collections.binarySearch(this.securityProperties, lookingFor);
    if(index >= 0)
    {
      // get the smallest possible
      while(--index >= 0 && securityProperties.get(index).getKey().equals(key))
      {      
      }
      // The backward loop stops one past the first match, either at -1 or on a different key, so
      // step forward once.
      index ++;
      oneProperty = securityProperties.get(index);
      
      while(oneProperty.getKey().equals(key))
      {
        resultProperties.add(oneProperty);
        index ++;
        // Stops at the end of the list when the matching run is last.
        if(index >= securityProperties.size())
        {
          break;
        }
        oneProperty = securityProperties.get(index);
      }
    }
    return resultProperties;
  }
  
  //************************************************************************
  //                  getRolesProperties
  //************************************************************************
  /**
   * Will call getPropertiesWithKey with SELBEVIO_SECURITY_ROLE_PROP_KEY as parameter.
   * @return Will call getPropertiesWithKey with SELBEVIO_SECURITY_ROLE_PROP_KEY as parameter.
   */
  public List<Property> getRolesProperties()
  {
    return this.getPropertiesWithKey(SELBEVIO_SECURITY_ROLE_PROP_KEY);
  }
  
  //************************************************************************
  //                  getPropertiesWithoutRoles
  //************************************************************************
  /**
   * Will return all the properties that are not a role property.
   * @return all the properties that are not a role property.
   */
  public List<Property> getPropertiesWithoutRoles()
  {
    // A linear scan that does not depend on order. It returns a new, modifiable list that keeps
    // the sorted order.
    List<Property> resultProperties = new LinkedList<Property>();
    
    for (Property oneProp : this.securityProperties)
    {
      if( !SecurityCredential.SELBEVIO_SECURITY_ROLE_PROP_KEY.equals(oneProp.getKey()))
      {
         resultProperties.add(oneProp);
      }
    }
    return resultProperties;
  }
  
  //************************************************************************
  //                  getSecurityProperties
  //************************************************************************
  /**
  * @return the securityProperties
  */
  public List<Property> getSecurityProperties()
  {
    // Unmodifiable: changing it throws UnsupportedOperationException.
    return securityProperties;
  }
  
  
}
