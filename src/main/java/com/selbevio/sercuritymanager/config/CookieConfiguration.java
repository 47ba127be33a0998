/*
 * Mutable cookie settings bound from the config XML. The overridden getters carry the element
 * names path, timeToLiveSec and domain, while the values live in the inherited protected fields.
 * The path and domain setters turn null into the default "/" and an empty string. getROClone
 * copies the current values into a plain CookieROConfiguration, which SecurityConfiguration keeps
 * as the shared copy.
 */
package com.selbevio.sercuritymanager.config;

import javax.xml.bind.annotation.XmlElement;

/**
 * Security cookie configuration
 */
class CookieConfiguration extends CookieROConfiguration {

    @Override
    @XmlElement(name = "path", nillable = true)
    public String getPathRoot() {
        return super.getPathRoot();
    }

    @Override
    @XmlElement(name = "timeToLiveSec", nillable = true)
    public int getTimeToLiveSec() {
        return super.getTimeToLiveSec();
    }

    @Override
    @XmlElement(name = "domain", nillable = true)
    public String getDomain() {
        return super.getDomain();
    }

    public void setPathRoot(String pathRoot) {
        this.pathRoot = pathRoot;

        if (this.pathRoot == null) {
            this.pathRoot = SecurityConfiguration.DEFAULT_COOKIE_PATH_ROOT;
        }
    }

    public void setTimeToLiveSec(int timeToLiveSec) {
        this.timeToLiveSec = timeToLiveSec;
    }

    public void setDomain(String domain) {
        this.domain = domain;
        if (this.domain == null) {
            this.domain = "";
        }
    }

    public CookieConfiguration() {
        super();
    }

    public CookieConfiguration(String pathRoot, int timeToLiveSec, String domain) {
        super(pathRoot, timeToLiveSec, domain);
    }

    /**
     * Returns a snapshot of the three values, so later setter calls on this object do not change
     * the returned copy.
     */
    public CookieROConfiguration getROClone() {
        return new CookieROConfiguration(this.pathRoot, this.timeToLiveSec, this.domain);
    }
}
