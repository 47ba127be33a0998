package com.selbevio.sercurity.entities;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Security constants as enums
 */
public interface ISecurityConstant
{
	/*
	 * Request parameter names as constants
	 */
	
	/**
	 * After login, where to continue ignoring the boolean value (0: valid): 
	 *  ${domain}/Login.do?value(goto)=${go2URL}&value(gotoOnFail)=&value(1)=${bln}&value(save)=${TRUE}
	 */
	public static final String LOGIN_REQ_GOTO_URL_PARAM_NAME = "goto";
	
	/**
	 * After login, if known which Selbevio sub sites to go to: 
	 * ${domain}/Login.do?value(goto)=${go2URL}&dispatcher=${appId}&value(gotoOnFail)=&value(1)=${bln}&value(save)=${TRUE}
	 */
	public static final String LOGIN_REQ_SELBEVIO_GOTO_URL_PARAM_NAME = "dispatcher";
	
	/**
	 * Requestor userId, used also for tracking.
	 */
	public static final String LOGIN_REQ_URL_USERID_PARAM_NAME = "selbevio.app.userid";
	
	
	/**
	 * Is returned in the gotoURL
	 */
	public static final String AFTER_LOGIN_REQ_URL_STATUS_PARAM_NAME ="selbevio.login.status";
	
	public static final String DEFAULT_URL_ENCODING = "UTF-8";

	/**
	 * Possible login status
	 */
	public enum LoginStatusEnum 
	{	
		SUCCESS, 
		FAILED,
		FORGOT_PWD,
		FORGOT_U_NAME,
		NEW_USER,
		CANCELED,
		PWD_EXPIRED;
		
		private static final Logger LOGGER = Logger.getLogger(LoginStatusEnum.class);
		
		/**
		 * Returned for null, blank, wrong-case or unknown names.
		 */
		public static final LoginStatusEnum DEFAULT_VALUE = CANCELED;
		
		/**
		 * The match is exact and case-sensitive, so "success" yields CANCELED. Only a non-blank
		 * invalid name is logged, and only at debug level. A blank name falls back silently.
		 */
		public static LoginStatusEnum valueOf_WithDefaultValue(String valueName)
		{
			LoginStatusEnum value = null;
			try {
				// Enum.valueOf throws NullPointerException for a null name, so null is sent
				// straight to the default.
				if(valueName != null) {
					value = LoginStatusEnum.valueOf(valueName);
				}

			}
			catch (Exception ex) {
				if(StringUtils.isNotBlank(valueName)) {
					LOGGER.debug("Invalid LoginResponseStatusEnum value:"+valueName);
				}
			}
			
			if(value == null) {
				value = DEFAULT_VALUE;
			}
			
			return value;			
		}
	
	}
	
	
}
