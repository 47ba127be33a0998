package com.selbevio.sercuritymanager.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbevio.PrintedOutput;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;

import org.junit.Test;

public class SecurityConfigurationTest {

    @Test
    public void holdsTheValuesOfTheShippedFile() {
        assertTrue(SecurityConfiguration.CONFIG_IS_VALID);
        assertEquals(SecurityLevelEnum.PROD, SecurityConfiguration.SECURITY_LEVEL);
        assertEquals("http://localhost:8080/opensso/identity", SecurityConfiguration.SECURITY_SERVER_URL);
        assertEquals("", SecurityConfiguration.SECURITY_SERVER_CONFIG);
        assertEquals("/", SecurityConfiguration.COOKIE_CONFIG.getPathRoot());
        assertEquals(10, SecurityConfiguration.MAX_NB_AUTHENTICATION_FAILURE);
        assertFalse(SecurityConfiguration.RETRIEVE_ALL_CREDENTIAL_PROPERTIES);
        assertEquals(8, SecurityConfiguration.CREDENTIAL_PROPERTIES_KEY.size());
        assertTrue(SecurityConfiguration.CREDENTIAL_PROPERTIES_KEY.contains("cuusername"));
    }

    @Test
    public void mainPrintsTheConfigReadFromTheFile() throws Exception {
        String printed = PrintedOutput.of(() -> SecurityConfiguration.main(new String[0]));
        assertTrue(printed, printed.contains("Config read from file EX:"));
        assertTrue(printed, printed.contains("<securityServerUrl>http://localhost:8080/opensso/identity</securityServerUrl>"));
        assertTrue(printed, printed.contains("Security  Level:PROD"));
    }
}
