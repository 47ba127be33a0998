package com.selbevio.sercurity.auditlog.log4jimpl;

import com.selbevio.sercurity.auditlog.api.IAuditLogWriter;
import com.selbevio.sercurity.auditlog.api.entities.IAuditLogRecord;
import com.selbevio.sercurity.auditlog.api.entities.ISecurityDataInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * ->IAuditLogWriter implementation using LOG4J
 */
public class AuditLogWriterLog4JImpl implements IAuditLogWriter 
{
	private static final Logger LOG = Logger.getLogger(AuditLogWriterLog4JImpl.class);
	
	/**
	 * Keeps one logger per logger name. Entries are added on first use and never removed.
	 */
	private static final Map<String, Logger> LOGGER_MAP = new ConcurrentHashMap<String, Logger>();


	public static final String LOGGER_NAME_PREFIX = "auditlog.selbevio.sercurity.IAuditLogWriter.";
	
	
	/**
	 * In LOG_MESSAGE_FORMAT, "%1$15.15s" both pads and truncates. "AccountServiceImpl" (18 chars)
	 * becomes "AccountServiceI", and "Auth" gets 11 leading spaces.
	 */
	public static final int SERVICE_NAME_MAX_SIZE = 15;

	public static final int OPERATION_MAX_SIZE = 15;

	/**
	 * The user id and user info sizes are widths only, so longer values are never cut. The format
	 * prints userId (%4) before userInfo (%3).
	 */
	public static final int USER_ID_MIN_SIZE = 15;

	public static final int USER_INFO_MIN_SIZE = 20;

	/*
	 * Arguments: 1-SERVICE NAME; 2-OPERATION_NAME; 3-userInfo; 4-userId; 5-DESCRIPTION; 6-DATA
	 */
	public static final String LOG_MESSAGE_FORMAT = "%1$"+SERVICE_NAME_MAX_SIZE+"."+SERVICE_NAME_MAX_SIZE+"s" +
		" - %2$"+OPERATION_MAX_SIZE+"."+OPERATION_MAX_SIZE+"s" +
		" <%4$"+USER_ID_MIN_SIZE+"s>" +
		"<%3$"+USER_INFO_MIN_SIZE+"s>" +
		"<%5$s><%6$s>";


	/**
	 * Substring between data info entris
	 */
	public static final String SECURITY_DATA_INFO_SEPARATER = ", ";
	/*
	 * The default userId or userInfo if needed
	 */
	public static final String USER_NOT_KNOWN = "not_Known";
	
	@Override
	public void write(IAuditLogWriter.OperationStatusEnum operationStatus, IAuditLogRecord auditRecord)
	{
		// An invalid record or a null status is not thrown back to the caller. An error is logged
		// and nothing is audited.
		if(auditRecord == null ||
			StringUtils.isBlank(auditRecord.getServiceName()) ||
			StringUtils.isBlank(auditRecord.getOperationName()) ||
			operationStatus == null) {
			LOG.error("Calling IAuditLogWriter.write() with empty values??");
			return;
		}
			

		// The logger is chosen by service name only, so all operations of a service share one
		// logger.
		Logger logger = getLogger(auditRecord);
		
		String logMessage = getAudiLogMessage(auditRecord.getServiceName(), 
				auditRecord.getOperationName(), auditRecord.getUserInfo(), auditRecord.getUserId() , 
				auditRecord.getDescription(), auditRecord.getSecurityData());
		
		// FAILED goes to fatal, which is above FRAUD at error. Log4J configuration that filters by
		// level depends on this order.
		switch (operationStatus) {
			case SUCCESS: logger.info(logMessage); break;
			case REJECTED: logger.warn(logMessage); break;
			case FAILED: logger.fatal(logMessage); break;
			case FRAUD: logger.error(logMessage); break;
			default:break;
		}		
	}
	
	@Override
	public void write(int httpStatusCode, IAuditLogRecord auditRecord)
	{
		//Convert from httpStatus to Audit related status
		OperationStatusEnum operationStatus = OperationStatusEnum.FAILED;	
		// The checks run in order. 401 and 403 are tested before the 300-499 range, so they become
		// FRAUD, not REJECTED. For example, 404 gives REJECTED, 503 gives FAILED, and 100 or a
		// negative code logs a warning and gives FAILED.
		if(httpStatusCode >= 200 && httpStatusCode < 300) {//SUCCESS 
			operationStatus = OperationStatusEnum.SUCCESS;			
		
		} else if (httpStatusCode == 401 || httpStatusCode == 403) {//UNAUTHORIZED/ACCESS DENIED => a kind of FRAUD
			operationStatus = OperationStatusEnum.FRAUD;
		
		} else if(httpStatusCode >=300 && httpStatusCode < 500) {//VAlid request, but not parmisions to do operation => REJECTED
				operationStatus = OperationStatusEnum.REJECTED;
		} else if(httpStatusCode >= 500) {//Not valid service/ serverside functional error => FAILED
			operationStatus = OperationStatusEnum.FAILED;
		} else {
			LOG.warn("Invalid Http statuis code:"+httpStatusCode);
			operationStatus = OperationStatusEnum.FAILED;
		}

		write(operationStatus, auditRecord);
	}
	
	/*
	 * Build one entry of the audit log
	 */
	private String getAudiLogMessage(String serviceName, String operation,
			String userInfo, String userId, String description,
			ISecurityDataInfo[] securityData)
	{
		// String.format turns a null description into the text "null".
		if(StringUtils.isBlank(userInfo)) {
			userInfo = USER_NOT_KNOWN;
		}
		if(StringUtils.isBlank(userId)) {
			userId = USER_NOT_KNOWN;
		}
			
		String securityDataString = getSecurityData(securityData);
		//Arguments: SERVICE_NAME; OPERATION_NAME; userInfo; userId; DESCRIPTION; 'formated' SECURITY DATA INFOS  
		return String.format(LOG_MESSAGE_FORMAT, serviceName, operation, userInfo, userId , description, securityDataString);
	}
	
	/*
	 * Format the ->ISecurityDataInfo set of records as attriubte=vallue
	 */
	private String getSecurityData(ISecurityDataInfo[] securityData)
	{
		// The separator goes only between non-null entries, and null entries are skipped. For
		// example, {a, null, b} gives "a, b".
		StringBuffer  buffer = new StringBuffer("");
		boolean isFirst = true;
		if(securityData != null) {
			for(ISecurityDataInfo oneInfo : securityData) 
			{
				if(oneInfo != null) 
				{
					if(!isFirst) {
						buffer.append(SECURITY_DATA_INFO_SEPARATER);
					}
					else {
						isFirst = false;
					}
					buffer.append(oneInfo.toString());
				}	
			}
		}
		
		return buffer.toString();
	}
	
	/*
	 * Generate or populate the name of the log4j logger to be used
	 */
	private String getLoggerName(String serviceName, String operation)
	{
		// For example, service "billing" gives
		// "auditlog.selbevio.sercurity.IAuditLogWriter.billing". A null service name gives the
		// prefix alone.
		if(serviceName == null) {
			serviceName = "";
		}
		if(operation == null) {
			operation = "";
		}
			
		return LOGGER_NAME_PREFIX + serviceName ;
	}
	
	/*
	 * Return a preconfigured log4j logger , based on the log record attributes, service name, operation name
	 */
	private Logger getLogger(IAuditLogRecord auditRecord)
	{
		String loggerName = getLoggerName(auditRecord.getServiceName(), auditRecord.getOperationName());
		Logger logger = LOGGER_MAP.get(loggerName);
		if(logger == null) {
			logger = Logger.getLogger(loggerName);
			LOGGER_MAP.put(loggerName, logger);
		}

		return logger;
	}
	
	@Override
	public void writeSuccess(IAuditLogRecord auditRecord) {
		write(OperationStatusEnum.SUCCESS, auditRecord);
	}

	@Override
	public void writeRejected(IAuditLogRecord auditRecord) {
		write(OperationStatusEnum.REJECTED, auditRecord);
	}

	@Override
	public void writeFailed(IAuditLogRecord auditRecord) {
		write(OperationStatusEnum.FAILED, auditRecord);
		
	}

	@Override
	public void writeFraud(IAuditLogRecord auditRecord) {
		write(OperationStatusEnum.FRAUD, auditRecord);
	}
	
	/**
	 * Prints args[0] used as a format string, applied to the remaining arguments. It needs at
	 * least one argument, because args[0] is read unconditionally.
	 */
	public static void main(String[] args)
	{
		String format = args[0];
		String[] param  = new String[args.length-1];
        for(int i = 0; i < param.length ;i++) {
        	param[i] = args[i+1];
        }
        String str = String.format(format, (Object[])param);		
		System.out.println(str);
	}


}
