package com.selbevio.sercurity.auditlog;

import com.selbevio.sercurity.auditlog.api.IAuditLogWriter;
import com.selbevio.sercurity.auditlog.log4jimpl.AuditLogWriterLog4JImpl;

/**
 * Factory for ->IAuditLogWriter
 */
public class AuditLogWriterFactory {
	
	/**
	 * One writer is created when the class loads, and every call to getInstance() returns that
	 * same instance.
	 */
	private static final IAuditLogWriter AUDIT_LOG_WRITER = new AuditLogWriterLog4JImpl();

	/* 
	 * Return the implementation detail of ->IAuditLogWriter to use 
	 */
	public final static IAuditLogWriter getInstance() {
        return AUDIT_LOG_WRITER;
    }

}
