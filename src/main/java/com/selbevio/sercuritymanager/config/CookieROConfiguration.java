/*
 * Read-only holder for the cookie path, time-to-live in seconds and domain. Defaults are path "/",
 * TTL -1 and an empty domain. The three-argument constructor maps a null path or domain to those
 * same defaults, so objects built that way never return null from either string getter. Fields are
 * protected so the package subclass can set them.
 */
package com.selbevio.sercuritymanager.config;

/**
 * Read-Only Cookie Configuration that can be shared.
 * Use an internal clone in original Cookie Configuration class
 */
public class CookieROConfiguration {
    protected String pathRoot = SecurityConfiguration.DEFAULT_COOKIE_PATH_ROOT;
    protected int timeToLiveSec = -1;
    protected String domain = "";

    public String getPathRoot() {
        return pathRoot;
    }

    public int getTimeToLiveSec() {
        return timeToLiveSec;
    }

    public String getDomain() {
        return domain;
    }

    protected CookieROConfiguration() {
    }

    CookieROConfiguration(String pathRoot, int timeToLiveSec, String domain) {
        super();
        this.pathRoot = pathRoot;
        this.timeToLiveSec = timeToLiveSec;
        this.domain = domain;

        if (this.pathRoot == null) {
            this.pathRoot = SecurityConfiguration.DEFAULT_COOKIE_PATH_ROOT;
        }

        if (this.domain == null) {
            this.domain = "";
        }
    }

    @Override
    public String toString() {
        // SecurityConfiguration logs this text at startup; the defaults print as Cookie-[ Domain<>
        // Path</> TTL<-1>].
        return "Cookie-[ Domain<" + this.domain + "> Path<" + this.pathRoot + "> TTL<" + this.timeToLiveSec + ">]";
    }

}
