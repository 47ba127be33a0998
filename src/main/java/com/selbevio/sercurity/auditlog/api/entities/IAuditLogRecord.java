package com.selbevio.sercurity.auditlog.api.entities;

/**
 * Representing batch(series) of logs for one single security audit operation:
 * with common/same attributes, but different ->securityData info 
 */
public interface IAuditLogRecord 
{
	/**
	 * The name of the application/service, where this audit log record come from.
	 */
	public String getServiceName();
	
	/**
	 * The operation that performed on the service, that caused this audti log record.
	 * 
	 * Note: this operation might be a privileged operation, orthe operatin has senstive input data
	 */
	public String getOperationName();
	
	/**
	 * user Id, as known by the service: username or session Id
	 */
	public String getUserId();
	
	/**
	 * Additional information about the user, such as the host that makes the request
	 * to this service.
	 */
	public String getUserInfo();
	
	/**
	 * Additional information, that might need it the action reason or why this 
	 * security operation performed from the user
	 */
	public String getDescription();
	
	/**
	 * The security data info, that need to be audited by in this audit log record
	 */
	public ISecurityDataInfo[] getSecurityData();
	
	
}
