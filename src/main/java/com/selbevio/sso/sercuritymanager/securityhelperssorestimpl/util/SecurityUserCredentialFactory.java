/*
 * Builds a SecurityUserCredential from a line-oriented SSO answer. getSecurityProperties reads the
 * stream line by line, turns each line into a Property or nothing, sorts the list and closes the
 * stream. createSecurityUserCredential then binary-searches that list for the user-id key and
 * throws SecurityException when it is absent or blank. PropertyFactory carries state between
 * lines: an attribute-name line only remembers a key, and the following value line pairs with it,
 * so the lines must reach one factory in stream order.
 */
package com.selbevio.sso.sercuritymanager.securityhelperssorestimpl.util;

import com.selbevio.sercuritymanager.api.entities.Property;
import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;
import com.selbevio.sercuritymanager.config.SecurityConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SecurityUserCredentialFactory {
	private static final Logger LOG = Logger.getLogger(SecurityUserCredentialFactory.class);
	
	/**
	 * Used only as the binarySearch probe; the match goes through Property's natural ordering, the
	 * same one Collections.sort applied.
	 */
	private static final Property USER_ID_PROPERTY = new Property(SecurityConfiguration.CredentialDefaultProperties.USER_ID_PROP_KEY, "");
	
	public static SecurityUserCredential createSecurityUserCredential(InputStream stream,
			String securityToken, SecurityCredentialStateEnum state) throws IOException,
			com.selbevio.sercuritymanager.api.entities.SecurityException {
		SecurityUserCredential credentials = null;
		
			List<Property> secProperties = getSecurityProperties(stream);
			
			// Correct only because the list arrived sorted; if several properties compare equal,
			// which one is found is not specified.
			int userIdPropIndex = Collections.binarySearch(secProperties, USER_ID_PROPERTY);
			String userId = null;
			if(userIdPropIndex >=0) {
				userId =secProperties.get(userIdPropIndex).getValue();
			}
			
			// Covers both a missing property (userId still null) and a line with nothing after its
			// prefix (empty value).
			if(StringUtils.isBlank(userId)) {
				String errorMsg = "Could not find userID";
				throw new com.selbevio.sercuritymanager.api.entities.SecurityException(errorMsg);
			}
			
			credentials = new SecurityUserCredential(userId, securityToken, 
					state, secProperties);

		return credentials;
	}

	private static List<Property> getSecurityProperties(InputStream stream) throws IOException{
		List<Property> properties = new LinkedList<>();
		BufferedReader reader = null;
		Property oneProperty = null;
		
		try {
			// No charset is given, so the platform default decodes the bytes.
			reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			
			// One factory serves the whole stream, since it carries the attribute name from one
			// line to the next.
			PropertyFactory propFactory = new PropertyFactory();
			
			while((line = reader.readLine())!=null) {
				oneProperty = propFactory.createProperty(line);
				
				if(oneProperty != null) {
					properties.add(oneProperty);
				}
			}

			Collections.sort(properties);
		} finally {
			IOUtils.closeQuietly(reader);
			// The caller's stream is closed here too, even on failure.
			IOUtils.closeQuietly(stream);
		}

		return properties;
	}
	
	static class PropertyFactory {
		/**
		 * Keys listed here are renamed to selbevio.security.role when their Property is built.
		 */
		private static final String[] ROLES_KEY_VALUES = {SecurityConfiguration.CredentialDefaultProperties.ACCOUNT_TYPE_PROP_KEY};
		private static final Set<String> ROLES_KEY_VALUES_SET = new TreeSet<>();
		
		
		static {
			for(String key : ROLES_KEY_VALUES) {
				ROLES_KEY_VALUES_SET.add(key);
			}
		}
		
		private final String SEC_TOKEN_LINE_START = "userdetails.token.id=";
		
		private final String SEC_ROLE_LINE_START = "userdetails.role=";
		
		private final String KEY_LINE_START = "userdetails.attribute.name=",
				VALUE_LINE_START = "userdetails.attribute.value=";
		
		/**
		 * Stays set after use, so name=mail followed by value=a and value=b yields two mail
		 * properties.
		 */
		private String currentKey = null;
		
		
		/**
		 * Returns null for name lines, unrecognised lines and value lines before any name; for
		 * example, "userdetails.attribute.name=uid" returns null, then
		 * "userdetails.attribute.value=jdoe" returns Property(uid, jdoe).
		 */
		public Property createProperty(String dataLine) {
			Property oneProperty  = null;
			String key = null, value = null;
			
			if(dataLine !=null) {
				if(dataLine.startsWith(SEC_TOKEN_LINE_START)) {
					key = "selbevio.security.token";
					value = getValue(SEC_TOKEN_LINE_START, dataLine);
				} else if(dataLine.startsWith(SEC_ROLE_LINE_START)) {
					key = "selbevio.security.system.role";
					value = getValue(SEC_ROLE_LINE_START, dataLine);
				}  else if(dataLine.startsWith(KEY_LINE_START)) {
					//store the key for later use
					currentKey = getValue(KEY_LINE_START, dataLine);
				} else if(dataLine.startsWith(VALUE_LINE_START) && currentKey !=null) {
					key = currentKey;
					value = getValue(VALUE_LINE_START, dataLine);
				} else {
					// Also reached by a value line that arrives before any name line.
					LOG.warn("Received Weird Credential data from SSO:" + dataLine);
				}
				
				if(key !=null) {
						
					if(ROLES_KEY_VALUES_SET.contains(key)) {
						key = "selbevio.security.role";
					} 
					oneProperty = new Property(key, value);
				} 
			}

			return oneProperty;
		}
		
		private String getValue(String lineStart2Remove, String dataLine) {
			int dataIndexStart = lineStart2Remove.length();
			String value = "";
			
			// "userdetails.role=" yields "" while "userdetails.role=admin" yields "admin".
			if(dataIndexStart < dataLine.length()) {
				value = dataLine.substring(dataIndexStart);
			}  
			return value;
		}
	}
}
