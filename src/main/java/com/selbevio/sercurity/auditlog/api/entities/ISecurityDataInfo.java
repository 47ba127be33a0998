package com.selbevio.sercurity.auditlog.api.entities;

/**
 * One security data info attribute.
 * 
 * Use this interface in case we need to format or wrap jsut some security data
 */
public interface ISecurityDataInfo
{
	/**
	 * Return the name of the data, that you wnt to audit
	 */
	public String getFieldName();
	
	/**
	 * Return the value of the data, that you wnt to audit
	 */
	public String getFieldValue();
	
	/**
	 * Formated data info to log: name=vlaue;
	 */
	public String toString();
}
