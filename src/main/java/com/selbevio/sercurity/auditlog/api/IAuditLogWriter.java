package com.selbevio.sercurity.auditlog.api;

import com.selbevio.sercurity.auditlog.api.entities.IAuditLogRecord;

/**
 * Callers either pick a status themselves or pass an HTTP status code. In AuditLogWriterLog4JImpl
 * each status maps to a Log4J level, and a record without a service or operation name is dropped
 * after an error is logged.
 */
public interface  IAuditLogWriter {
	
	/**
	 * Operation status, which will drive how this log entry will be managed/ 
	 * need in different type of logs
	 */
	public enum OperationStatusEnum { SUCCESS, REJECTED, FAILED, FRAUD };
	
	/**
	 * Log operation with specified status
	 * 
	 * @param operationStatus; the realted operation status
	 * @param auditRecord; audit record to log 
	 */
	public void write(OperationStatusEnum operationStatus, IAuditLogRecord auditRecord);
	
	/**
	 * Log operation with specified Http Status Code
	 * 
	 * @param httpStatusCode; the Http status code of the operation
	 * @param auditRecord; audit record to log 
	 */
	public void write(int httpStatusCode, IAuditLogRecord auditRecord);
	
	/**
	 * Do the same as ->write() with: status: SUCCESS
	 * 
	 * @param auditRecord;
	 */
	public void writeSuccess(IAuditLogRecord auditRecord);
	
	/**
	 * Do the same as ->write() with: status: REJECTED
	 * 
	 * @param auditRecord;
	 */
	public void writeRejected(IAuditLogRecord auditRecord);
	
	/**
	 * Do the same as ->write() with: status: FAILED
	 * 
	 * @param auditRecord;
	 */
	public void writeFailed(IAuditLogRecord auditRecord);
	
	/**
	 * Do the same as ->write() with: status: FRAUD
	 * 
	 * @param auditRecord;
	 */
	public void writeFraud(IAuditLogRecord auditRecord);
	

}
