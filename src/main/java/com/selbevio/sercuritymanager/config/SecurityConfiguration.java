/*
 * Reads SelbevioSecurity/config.xml once, in the static initializer, into an
 * XmlSecurityConfiguration and copies its values into public static fields that the rest of the
 * program reads. If the file cannot be read, loadXmlConfig returns null and every field gets a
 * hard-coded default. If it can, null or blank entries are replaced one by one. The initializer
 * then logs a summary and builds the credential key list from the default keys plus the configured
 * extras.
 */
package com.selbevio.sercuritymanager.config;

import com.selbevio.rs.util.JaxbUtilities;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Configuration.
 * 
 * Loaded from the config file; defaults are used when it cannot be read.
 */
public class SecurityConfiguration {
    private static final Logger LOG = Logger.getLogger(SecurityConfiguration.class);

    /**  Default path root*/
    public static final String DEFAULT_COOKIE_PATH_ROOT = "/";
    /** Selbevio configuration directory */
    public static final String CONFIG_DIR = "SelbevioSecurity/";
    /** Selbevio configuration file */
    public static final String CONFIG_FILE = CONFIG_DIR + "config.xml";

    /** Has a valid Configuration*/
    public static boolean CONFIG_IS_VALID;
    /** server URL, also FQDN = Fully Qualified Domain Name */
    public static String SECURITY_SERVER_URL;
    /** server specific configuration */
    public static String SECURITY_SERVER_CONFIG;
    /** Security level */
    public static SecurityLevelEnum SECURITY_LEVEL;
    /** Cookie Configuration*/
    public static CookieROConfiguration COOKIE_CONFIG;

    /**
     * Maximum number of authentication failures.
     */
    public static int MAX_NB_AUTHENTICATION_FAILURE;

    /** Display application Version */
    public static boolean DISPLAY_APP_VERSION;

    /** Security Credential Property key of interest */
    public static final List<String> CREDENTIAL_PROPERTIES_KEY;
    /** Retrieve ALL Security property from the server */
    public static boolean RETRIEVE_ALL_CREDENTIAL_PROPERTIES;
    static {

        // A null result here means the file failed to load, which selects the fallback branch
        // below.
        XmlSecurityConfiguration configXml = loadXmlConfig();
        if (configXml != null) {
            MAX_NB_AUTHENTICATION_FAILURE = configXml.getMaxAutenticationFailure();
            DISPLAY_APP_VERSION = configXml.isDisplayAppVersion();

            // A null, empty or whitespace URL marks the configuration invalid, even though the
            // other values from the file are still applied. CONFIG_IS_VALID is true only when a
            // server URL is present.
            if (StringUtils.isNotBlank(configXml.getSecurityServerUrl())) {
                SECURITY_SERVER_URL = configXml.getSecurityServerUrl();
                CONFIG_IS_VALID = true;
            } else {
                SECURITY_SERVER_URL = null;
                CONFIG_IS_VALID = false;
            }

            if (StringUtils.isNotBlank(configXml.getServerSpecificConfig())) {
                SECURITY_SERVER_CONFIG = configXml.getServerSpecificConfig();
            } else {
                SECURITY_SERVER_CONFIG = "";
            }

            if (configXml.getSecurityLevel() != null) {
                SECURITY_LEVEL = configXml.getSecurityLevel();
            } else {
                SECURITY_LEVEL = SecurityLevelEnum.PROD;
            }

            // Stores an independent copy, so later changes through the parsed
            // CookieConfiguration's setters cannot reach the shared COOKIE_CONFIG.
            if (configXml.getCookieConfig() != null) {
                COOKIE_CONFIG = configXml.getCookieConfig().getROClone();
            } else {
                COOKIE_CONFIG = new CookieROConfiguration();
            }
        } // Valid config file
        else {
            // Fallback values used when the file could not be read.
            COOKIE_CONFIG = new CookieROConfiguration();
            // Uses the same defaults an empty file would produce, including the XML class's
            // constant for the failure limit, so both paths agree on 10.
            SECURITY_SERVER_CONFIG = "";
            CONFIG_IS_VALID = false;
            SECURITY_SERVER_URL = null;
            SECURITY_LEVEL = SecurityLevelEnum.PROD;
            MAX_NB_AUTHENTICATION_FAILURE = XmlSecurityConfiguration.DEFAULT_MAX_AUTHENTICATION_FAILURE;
            DISPLAY_APP_VERSION = true;
        }

        // A valid configuration logs level, server, server config and cookie; otherwise only the
        // level is logged.
        String configLogMessage = null;
        if (CONFIG_IS_VALID) {
            configLogMessage = "Security: Level<" + SECURITY_LEVEL + "> Server<" + SECURITY_SERVER_URL + "> CFG<"
                    + SECURITY_SERVER_CONFIG + "> " + COOKIE_CONFIG.toString();            
        } else {
            configLogMessage = "Security Level <" + SECURITY_LEVEL + "> No Security server.";
        }

        //We use PROD because we want to log it in PROD too
        if (SECURITY_LEVEL == SecurityLevelEnum.PROD) {
            LOG.info(configLogMessage);
        } else {
            //Only if we are not in production we log it as an error
            LOG.error(configLogMessage);
        }

        // The set collapses duplicates between the defaults and the extras, and the final list
        // follows the set's iteration order, not the array order. For example, an extra "mail"
        // leaves a single "mail" key.
        Set credentialPropKey = new HashSet();
        for (String oneKey : CredentialDefaultProperties.DEFAULT_PROPERTIES_KEY) {
            credentialPropKey.add(oneKey);
        }

        //add optional properties
        if (configXml != null && configXml.getCredentialPropertiesDefinition() != null
                && configXml.getCredentialPropertiesDefinition().getAdditionalProperties() != null) {

            // Extra names are added as written; unlike the defaults they are not lower-cased, so
            // "Mail" and "mail" would stay two keys.
            for (String oneKey : configXml.getCredentialPropertiesDefinition().getAdditionalProperties()) {
                credentialPropKey.add(oneKey);
            }
        }

        // A file's definition supplies retrieveAll, which is false unless set. With no file, or a
        // definition explicitly set to null, every property is retrieved.
        if (configXml != null && configXml.getCredentialPropertiesDefinition() != null) {
            RETRIEVE_ALL_CREDENTIAL_PROPERTIES = configXml.getCredentialPropertiesDefinition().isRetrieveAll();
        } else {
            RETRIEVE_ALL_CREDENTIAL_PROPERTIES = true;
        }

        // The final field is assigned exactly once, here; it is wrapped unmodifiable so callers
        // sharing it cannot change the list.
        CREDENTIAL_PROPERTIES_KEY = Collections.unmodifiableList(new LinkedList(credentialPropKey));
    }

    /**
     * Credential PROPERTIES Nodes and Default Values:
     */
    public static class CredentialDefaultProperties {
        //If we change the default value they should be lower case.
        public static final String USER_ID_PROP_KEY = "CUuserName".toLowerCase();
        /**
         * Each key is lower-cased when the class initialises, so a value written with capitals is
         * still stored in lower case; for example, USER_ID_PROP_KEY ends up as "cuusername".
         */
        public static final String FNAME_SEC_PROP_KEY = "givenname".toLowerCase();
        public static final String LNAME_SEC_PROP_KEY = "sn".toLowerCase();
        public static final String EMAIL_SEC_PROP_KEY = "mail".toLowerCase();
        public static final String LANGUAGE_SEC_PROP_KEY = "preferredLanguage".toLowerCase();

        public static final String ACCOUNT_TYPE_PROP_KEY = "CUaccountType".toLowerCase();
        public static final String ACCOUNT_NUMBERS_PROP_KEY = "CUAccountNumbers".toLowerCase();
        public static final String DATE_OF_BIRTH_SEC_PROP_KEY = "CUbirthday".toLowerCase();

        /**
         * These eight keys are always included in CREDENTIAL_PROPERTIES_KEY, whatever the file
         * adds.
         */
        public static final String[] DEFAULT_PROPERTIES_KEY = { USER_ID_PROP_KEY, FNAME_SEC_PROP_KEY,
                LNAME_SEC_PROP_KEY, EMAIL_SEC_PROP_KEY, LANGUAGE_SEC_PROP_KEY, ACCOUNT_TYPE_PROP_KEY,
                ACCOUNT_NUMBERS_PROP_KEY, DATE_OF_BIRTH_SEC_PROP_KEY };

    }

    /**
     * Any exception from reading or parsing is logged and turned into null instead of failing
     * class loading.
     */
    private static XmlSecurityConfiguration loadXmlConfig() {

        XmlSecurityConfiguration configXml = null;
        try {
            configXml = (XmlSecurityConfiguration) JaxbUtilities.unmarshalSelbevioConfig(CONFIG_FILE,
                    XmlSecurityConfiguration.class);
        } catch (Exception ex) {
            LOG.error("Error will loading config of: selbevio-security-config:" + CONFIG_FILE, ex);
            configXml = null;
        }

        return configXml;
    }

    /**
     * Prints the XML of a sample configuration, then the file re-read and marshalled, then the
     * static values. Those static values come from the static initializer, which runs before main;
     * the later loadXmlConfig calls re-read the file but do not update the fields.
     */
    public static void main(String[] args) {

        try {

            XmlSecurityConfiguration outConfig = new XmlSecurityConfiguration();

            outConfig.setSecurityServerUrl("srvUrl");
            outConfig.setServerSpecificConfig("srvConfig");

            // getCookieConfig is non-null here because the field starts as a new
            // CookieConfiguration.
            outConfig.getCookieConfig().setPathRoot("/company.example");
            outConfig.getCookieConfig().setTimeToLiveSec(100);
            outConfig.getCookieConfig().setDomain(".company.example");

            CredentialPropertiesDefinition credentialDef = new CredentialPropertiesDefinition();
            credentialDef.getAdditionalProperties().add("uname");
            credentialDef.getAdditionalProperties().add("fname");
            credentialDef.getAdditionalProperties().add("lname");

            outConfig.setCredentialPropertiesDefinition(credentialDef);

            String strConfig = JaxbUtilities.marshal(outConfig);
            System.out.println("Config internal EX:\n" + strConfig);

            strConfig = JaxbUtilities.marshal(loadXmlConfig());
            System.out.println("Config read from file EX:\n" + strConfig);

            System.out.println("Printing configuration:");
            System.out.println("Security  Level:" + SECURITY_LEVEL);
            System.out.println("Security Server:" + SECURITY_SERVER_URL);
            System.out.println("Server   Config:" + SECURITY_SERVER_CONFIG);
            System.out.println("Cookie   Config:" + COOKIE_CONFIG.toString());

            loadXmlConfig();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
