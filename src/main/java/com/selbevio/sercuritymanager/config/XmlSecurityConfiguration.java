/*
 * Root element selbevio-security-config mirroring the config file. Each property starts at a
 * default: PROD level, null URL and server config, version display on, at most 10 authentication
 * failures, and an empty credential definition and cookie config. Elements absent from the file
 * therefore leave those values in place. SecurityConfiguration reads an instance once through the
 * getters and handles null or blank values itself.
 */
package com.selbevio.sercuritymanager.config;

import com.selbevio.rs.util.JaxbUtilities;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Xml Configuration.
 */
@XmlRootElement(name = "selbevio-security-config")
class XmlSecurityConfiguration {

    /**
     * Default for maxAutenticationFailure. SecurityConfiguration also uses it when no file can be
     * read.
     */
    public static final int DEFAULT_MAX_AUTHENTICATION_FAILURE = 10;

    /** Security level */
    private SecurityLevelEnum securityLevel = SecurityLevelEnum.PROD;

    /** server URL, also FQDN = Fully Qualified Domain Name */
    private String securityServerUrl = null;

    /**
     * server specific configuration
     */
    private String serverSpecificConfig = null;

    /** Display application Version */
    private boolean displayAppVersion = true;

    /**
     * Non-null by default, but its setter stores null as given, unlike setCookieConfig;
     * SecurityConfiguration checks for null before use.
     */
    private CredentialPropertiesDefinition credentialPropertiesDefinition = new CredentialPropertiesDefinition();
    /**
     * Starts with path "/", TTL -1 and an empty domain, so a file without cookie settings still
     * yields usable values.
     */
    private CookieConfiguration cookieConfig = new CookieConfiguration();

    /** Maximum Number of authentication failures. */
    private int maxAutenticationFailure = DEFAULT_MAX_AUTHENTICATION_FAILURE;

    public SecurityLevelEnum getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevelEnum securityLevel) {
        this.securityLevel = securityLevel;
    }

    public String getSecurityServerUrl() {
        return securityServerUrl;
    }

    public void setSecurityServerUrl(String securityServerUrl) {
        this.securityServerUrl = securityServerUrl;
    }

    public CredentialPropertiesDefinition getCredentialPropertiesDefinition() {
        return credentialPropertiesDefinition;
    }

    public void setCredentialPropertiesDefinition(CredentialPropertiesDefinition credentialPropertiesDefinition) {
        this.credentialPropertiesDefinition = credentialPropertiesDefinition;
    }

    /**
     * In XML the element is serverConfig rather than the property name; nillable lets a null value
     * be written as a nil element.
     */
    @XmlElement(name = "serverConfig", nillable = true)
    public String getServerSpecificConfig() {
        return serverSpecificConfig;
    }

    public CookieConfiguration getCookieConfig() {
        return cookieConfig;
    }

    /**
     * A null argument is replaced by a fresh default, so getCookieConfig still returns an object
     * after this call.
     */
    public void setCookieConfig(CookieConfiguration cookieConfig) {
        this.cookieConfig = cookieConfig;
        if (this.cookieConfig == null) {
            this.cookieConfig = new CookieConfiguration();
        }
    }

    public void setServerSpecificConfig(String serverConfig) {
        this.serverSpecificConfig = serverConfig;
    }

    public boolean isDisplayAppVersion() {
        return displayAppVersion;
    }

    public void setDisplayAppVersion(boolean displayAppVersion) {
        this.displayAppVersion = displayAppVersion;
    }

    public int getMaxAutenticationFailure() {
        return maxAutenticationFailure;
    }

    public void setMaxAutenticationFailure(int maxAutenticationFailure) {
        this.maxAutenticationFailure = maxAutenticationFailure;
    }

    /**
     * Prints the XML for a default instance with only the server URL set, which shows the element
     * layout the file uses.
     */
    public static void main(String[] argv) {
        XmlSecurityConfiguration config = new XmlSecurityConfiguration();
        config.setSecurityServerUrl("http://ssoserver.example/toto/ttt");
        try {
            System.out.println(JaxbUtilities.marshal(config));
        } catch (JAXBException e) {
            e.printStackTrace();
        }
    }
}
