/*
 * Checks the static values SecurityConfiguration reads from its config file: those of the file on
 * the test classpath, the text its main prints, and the defaults it falls back to when the file
 * cannot be parsed. Static fields are set once per load, so the fallback case loads the class anew
 * through IsolatedClassLoader, with CONFIG_FILE mapped to a broken file.
 */
package com.selbevio.sercuritymanager.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selbevio.IsolatedClassLoader;
import com.selbevio.PrintedOutput;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityConfigurationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void holdsTheValuesOfTheShippedFile() {
        assertTrue(SecurityConfiguration.CONFIG_IS_VALID);
        assertEquals(SecurityLevelEnum.PROD, SecurityConfiguration.SECURITY_LEVEL);
        assertEquals("http://localhost:8080/opensso/identity", SecurityConfiguration.SECURITY_SERVER_URL);
        // An absent server config is expected as an empty string, not null.
        assertEquals("", SecurityConfiguration.SECURITY_SERVER_CONFIG);
        assertEquals("/", SecurityConfiguration.COOKIE_CONFIG.getPathRoot());
        assertEquals(10, SecurityConfiguration.MAX_NB_AUTHENTICATION_FAILURE);
        assertFalse(SecurityConfiguration.RETRIEVE_ALL_CREDENTIAL_PROPERTIES);
        // The shipped file names eight property keys to fetch and does not ask for all of them.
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

    @Test
    public void unreadableFileGivesTheDefaults() throws Exception {
        File config = folder.newFile("config.xml");
        // Elements that are never closed make the file unreadable as XML.
        Files.write(config.toPath(), "<selbevio-security-config><securityLevel>".getBytes(StandardCharsets.UTF_8));
        try (IsolatedClassLoader loader = new IsolatedClassLoader(
                Collections.singletonMap(SecurityConfiguration.CONFIG_FILE, config.toURI().toURL()),
                IsolatedClassLoader.location(SecurityConfiguration.class))) {
            // Fields are read by reflection with a null target because they are static on the
            // freshly loaded copy.
            Class<?> configuration = loader.loadClass(SecurityConfiguration.class.getName());
            assertFalse(configuration.getField("CONFIG_IS_VALID").getBoolean(null));
            assertEquals(null, configuration.getField("SECURITY_SERVER_URL").get(null));
            assertEquals("PROD", configuration.getField("SECURITY_LEVEL").get(null).toString());
            assertEquals(10, configuration.getField("MAX_NB_AUTHENTICATION_FAILURE").getInt(null));
            // The fallback asks for all credential properties, whereas the shipped file sets this
            // to false; the URL falls back to null and the level to PROD.
            assertTrue(configuration.getField("RETRIEVE_ALL_CREDENTIAL_PROPERTIES").getBoolean(null));
            assertEquals("", configuration.getField("SECURITY_SERVER_CONFIG").get(null));
        }
    }
}
