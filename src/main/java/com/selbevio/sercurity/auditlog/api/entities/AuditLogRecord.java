/*
 * Mutable holder for the attributes of one audited operation: five text fields and an array of
 * security data entries, each set through a setter and read back through its getter.
 */
package com.selbevio.sercurity.auditlog.api.entities;

/**
 * Set of info for audit logging of same Operation being performed
 * with same input parameters ->ISecurityDataInfo  
 */
public class AuditLogRecord implements IAuditLogRecord {

	/**
	 * Text fields start as empty strings rather than null, so an unset field reads back as "".
	 */
	private String serviceName = "";
	private String operationName = "";
	private String userId = "";
	private String userInfo = "";
	private String description = "";
	/**
	 * Null until set; the getter and setter pass the same array reference, so callers and the
	 * record share it.
	 */
	private ISecurityDataInfo[] securityData;
	
	public String getServiceName() {
		return this.serviceName;
	}
	
	public String getOperationName() {
		return this.operationName; 
	} 
	
	public String getUserId() {
		return this.userId;
	}
	
	public String getUserInfo() {
		return this.userInfo;
	}
	public String getDescription() {
		return this.description;
	}
	
	public ISecurityDataInfo[] getSecurityData() {
		return this.securityData;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSecurityData(ISecurityDataInfo[] securityData) {
		this.securityData = securityData;
	}

	
}
