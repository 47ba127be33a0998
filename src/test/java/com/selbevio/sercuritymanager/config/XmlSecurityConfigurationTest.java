/*
 * main builds a sample configuration and prints it as XML; the test looks for the root element,
 * the sample server URL and the PROD level.
 */
package com.selbevio.sercuritymanager.config;

import static org.junit.Assert.assertTrue;

import com.selbevio.PrintedOutput;

import org.junit.Test;

public class XmlSecurityConfigurationTest {

    @Test
    public void mainPrintsASampleConfigAsXml() throws Exception {
        String xml = PrintedOutput.of(() -> XmlSecurityConfiguration.main(new String[0]));
        assertTrue(xml, xml.contains("<selbevio-security-config>"));
        assertTrue(xml, xml.contains("<securityServerUrl>http://ssoserver.example/toto/ttt</securityServerUrl>"));
        assertTrue(xml, xml.contains("<securityLevel>PROD</securityLevel>"));
    }
}
