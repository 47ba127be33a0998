package com.selbevio.sercuritymanager.api.entities;

/**
 * One key and value received from the security system. The natural order is on the key alone, so
 * a sorted list of properties can be searched with a probe new Property(key, "").
 * 
 */
public class Property implements Comparable<Property>
{
  private String key = null;
  
  private String value = null;
  
  //************************************************************************
  //                  Property
  //************************************************************************
  /**
   * Constructor
   * @param key the key of the property.
   * @param value the value of the property.
   */
  public Property(String key, String value)
  {
    this.key = key;
    this.value = value;
  }
  
  public String getKey()
  {
    return key;
  }
  
  public String getValue()
  {
    return value;
  }
  
  //************************************************************************
  //                  compareTo
  //************************************************************************
  /**
   * Compares the keys only.
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Property other)
  {
    return key.compareTo(other.key);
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
    return key + "=" + value;
  }
}
