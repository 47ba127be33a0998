/*
 * Says which credential properties to fetch: a retrieveAll flag, false unless set, and a set of
 * extra property names read from name elements inside a properties-to-retrieve wrapper.
 * SecurityConfiguration merges these names with its default keys and copies the flag.
 */
package com.selbevio.sercuritymanager.config;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;

/**
 * Define how the security credential object should be generated
 */
public class CredentialPropertiesDefinition {
    private boolean retrieveAll = false;
    private Set<String> additionalProperties = new HashSet<String>();

    public boolean isRetrieveAll() {
        return retrieveAll;
    }

    /**
     * Returns the live set, so callers such as SecurityConfiguration.main add names straight into
     * it; repeated names are kept once.
     */
    @XmlElementWrapper(name = "properties-to-retrieve")
    @XmlElements(@XmlElement(name = "name"))
    public Set<String> getAdditionalProperties() {
        return additionalProperties;
    }

    public void setAdditionalProperties(Set<String> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setRetrieveAll(boolean retrieveAll) {
        this.retrieveAll = retrieveAll;
    }
}
