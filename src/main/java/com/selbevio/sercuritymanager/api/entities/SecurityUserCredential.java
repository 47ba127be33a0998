package com.selbevio.sercuritymanager.api.entities;

import java.util.List;

/**
 * This is a specialize credential for user applications User. It allows for the storage of the userName parameter used for the SSO authentication.
 * This object represents the information received by the SSO server. This object is thread safe.
 * 
 *
 */
public class SecurityUserCredential extends SecurityCredential
{

  /**
   * Never null after construction. It is not part of equals or hashCode, which are inherited and
   * compare only state and subjectId.
   */
  private String userName = null; 

  //************************************************************************
  //                  SecurityUserCredential
  //************************************************************************
  /**
   * Constructor
   * @param userName can be null or blank if the state is REJECTED, otherwise must have a value.
   * @param subjectId the subject id can be null or blank if the state is REJECTED
   * @param state can not be null.
   * @param secProperties can be null.
   * @throws IllegalStateException
   */
  public SecurityUserCredential(String userName,String subjectId, SecurityCredentialStateEnum state,
      List<Property> secProperties)
  {
    // The superclass checks the state and sorts the properties before userName is set.
    super(subjectId, state, secProperties);
    // Null or whitespace-only names are stored as "".
    this.userName = convertNullToBlank(userName);
  }
  
  //************************************************************************
  //                  SecurityUserCredential
  //************************************************************************
  /**
   * constructor. 
   * @param userName can be null or blank if the state is REJECTED, otherwise must have a value.
   * @param subjectId can be null or blank of the state is REJECTED, otherwise it has to be not null.
   * @param state can note be null.
   * @throws IllegalStateException if the state if VALID and the subjectId null or blank. Or if the state is null.
   */
  public SecurityUserCredential(String userName,String subjectId, SecurityCredentialStateEnum state) throws IllegalStateException
  {
    super(subjectId, state);
    this.userName = convertNullToBlank(userName);
  }

  
  //************************************************************************
  //                  getUserName
  //************************************************************************
  /**
   * @return the userName. can be blank if the state is REJECTED, otherwise must have a value.
   */
  public String getUserName()
  {
    return userName;
  }
  
  //************************************************************************
  //                  toString
  //************************************************************************
  /**
   * @see com.selbevio.sercuritymanager.api.entities.SecurityCredential#toString()
   */
  @Override
  public String toString()
  {
    // Unlike the superclass version, it leaves out the security properties.
    return "SSOUserCredential [" + getState() + " subjectId=" + this.getSubjectId() + " userName=" + userName + "]";
  }

  

}
