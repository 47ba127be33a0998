/*
 * Tests how the security helper is chosen and guarded: the helper given by the factory, the
 * validator that refuses DEV helpers on this host, and the realm analyzer that decides whether DEV
 * mode may run. Tomcat is simulated by compiling a small org.apache.catalina.ServerFactory during
 * the test. Classes whose static state depends on that environment or on the config file are
 * loaded anew through IsolatedClassLoader, so each case sees its own copy.
 */
package com.selbevio.sercuritymanager.beanfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selbevio.IsolatedClassLoader;
import com.selbevio.PrintedOutput;
import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.SecurityFactoryUtility;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;
import com.selbevio.sercuritymanager.config.SecurityConfiguration;
import com.selbevio.sercuritymanager.devimpl.securityhelperdevimpl.SecurityHelperDevNoSecurityImpl;
import com.selbevio.sso.sercuritymanager.securityhelperssorestimpl.SelbevioSecurityHelperOpenSSORestImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityGuardTest {

    /** A Tomcat server whose default host has two contexts, each with a realm of the class %s. */
    private static final String TOMCAT = "package org.apache.catalina;\n"
            + "public class ServerFactory {\n"
            + "  public ServerFactory getServer() { return this; }\n"
            + "  public ServerFactory findService(String name) { return this; }\n"
            + "  public ServerFactory getContainer() { return this; }\n"
            + "  public String getDefaultHost() { return \"localhost\"; }\n"
            + "  public ServerFactory findChild(String name) { return this; }\n"
            + "  public Object[] findChildren() { return new Object[] { this, this }; }\n"
            + "  public String getName() { return \"/app\"; }\n"
            + "  public Object getRealm() { return new %s(); }\n"
            + "}\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Puts the source under dir at the path that matches its package, creating the parent folders
     * first.
     */
    private Path source(Path dir, String className, String text) throws Exception {
        Path file = dir.resolve(className.replace('.', '/') + ".java");
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The analyzer's answer, loaded anew in a Tomcat whose realms are of realmClass. */
    private boolean allowRunningInDevModeInTomcat(String realmClass) throws Exception {
        // A fresh folder for each call, so the classes compiled for one realm never mix with those
        // of another call.
        Path dir = folder.newFolder().toPath();
        // Splits the qualified name at its last dot to write an empty realm class; realmClass must
        // contain a dot, otherwise substring fails with index -1.
        int dot = realmClass.lastIndexOf('.');
        String realm = "package " + realmClass.substring(0, dot) + "; public class " + realmClass.substring(dot + 1) + " {}";
        // The system compiler needs a JDK; 0 means both files compiled, and String.format puts
        // realmClass into the getRealm body of TOMCAT.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(),
                source(dir, "org.apache.catalina.ServerFactory", String.format(TOMCAT, realmClass)).toString(),
                source(dir, realmClass, realm).toString()));
        // The isolated loader defines classes from the compiled folder and from the analyzer's
        // location itself, so this analyzer copy sees the fake ServerFactory; no resources are
        // overridden.
        try (IsolatedClassLoader loader = new IsolatedClassLoader(Collections.<String, URL>emptyMap(),
                dir.toUri().toURL(), IsolatedClassLoader.location(SecurityRealmAnalyzer.class))) {
            // The analyzer from this loader is a different class from the test's
            // SecurityRealmAnalyzer, so it can be reached only by reflection; setAccessible covers
            // a constructor that is not public.
            Class<?> analyzer = loader.loadClass(SecurityRealmAnalyzer.class.getName());
            Constructor<?> constructor = analyzer.getDeclaredConstructor();
            constructor.setAccessible(true);
            Method allowRunningInDevMode = analyzer.getMethod("allowRunningInDevMode");
            allowRunningInDevMode.setAccessible(true);
            return (Boolean) allowRunningInDevMode.invoke(constructor.newInstance());
        }
    }

    @Test
    public void factoryGivesTheConfiguredRestHelper() {
        // Relies on the config on the test classpath, which the tests expect to select PROD and
        // this server URL.
        ISelbevioSecurityHelper helper = SecurityFactoryUtility.getSecurityHelper();
        assertTrue(helper instanceof SelbevioSecurityHelperOpenSSORestImpl);
        assertEquals(SecurityLevelEnum.PROD, helper.getSecurityLevel());
        assertEquals("http://localhost:8080/opensso/identity", helper.getSecurityServerUrl());
    }

    @Test
    public void devHelperIsRefusedOnThisHostAndTheRestHelperAccepted() {
        // The REST helper must pass the check; the DEV helper must be refused with a message about
        // the OS, since the test host is expected to be neither Windows nor a DEV host.
        SecurityInstanceValidator validator = new SecurityInstanceValidator();
        validator.verifyThatInstanceRespectSecurityConstraint(new SelbevioSecurityHelperOpenSSORestImpl());
        try {
            validator.verifyThatInstanceRespectSecurityConstraint(new SecurityHelperDevNoSecurityImpl());
            fail("a DEV helper was accepted on a host that is neither Windows nor a DEV host");
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("OS is not Windows"));
        }
    }

    @Test
    public void devModeIsAllowedOutOfTomcat() throws Exception {
        // Loaded the normal way, without the compiled Tomcat classes, the analyzer allows DEV mode
        // and main reports that it runs out of Tomcat.
        assertTrue(new SecurityRealmAnalyzer().allowRunningInDevMode());
        assertEquals("Running OUT of Tomcat.",
                PrintedOutput.of(() -> SelbevioSecuritySingletonFactory.main(new String[0])).trim());
    }

    @Test
    public void devModeInTomcatNeedsCatalinaRealms() throws Exception {
        // A realm class under org.apache.catalina.realm must allow DEV mode; a realm from any
        // other package must refuse it.
        assertTrue(allowRunningInDevModeInTomcat("org.apache.catalina.realm.JDBCRealm"));
        assertFalse(allowRunningInDevModeInTomcat("com.example.CustomRealm"));
    }

    @Test
    public void devLevelsNameTheirBeanAndAreRefusedOnThisHost() throws Exception {
        // Each pair holds a config level and the bean name the factory is expected to choose for
        // it.
        String[][] levels = { { "DEV_NONE", "selbevioSecurityHelper-NoSec-DEV" }, { "DEV_LDAP", "selbevioSecurityHelper-Ldap-DEV" } };
        for (String[] level : levels) {
            Path config = folder.newFile().toPath();
            Files.write(config, ("<selbevio-security-config><securityLevel>" + level[0]
                    + "</securityLevel></selbevio-security-config>").getBytes(StandardCharsets.UTF_8));
            // The isolated loader answers CONFIG_FILE with this file, so the factory and the
            // configuration it loads read this level instead of the shipped one.
            Map<String, URL> resources = Collections.singletonMap(SecurityConfiguration.CONFIG_FILE, config.toUri().toURL());
            // The factory runs with the isolated loader as the thread's context loader; the test's
            // loader is put back in finally so later tests are not affected.
            ClassLoader testLoader = Thread.currentThread().getContextClassLoader();
            try (IsolatedClassLoader loader = new IsolatedClassLoader(resources,
                    IsolatedClassLoader.location(SelbevioSecuritySingletonFactory.class))) {
                Thread.currentThread().setContextClassLoader(loader);
                Class<?> factory = loader.loadClass(SelbevioSecuritySingletonFactory.class.getName());
                // The field is static, hence get(null); its value comes from the level read by
                // this fresh load.
                assertEquals(level[1], factory.getField("SEC_HELPER_BEAN_NAME").get(null));
                // Reflection wraps the refusal in InvocationTargetException, whose cause carries
                // the message checked below.
                factory.getMethod("getSecurityHelper").invoke(factory.getConstructor().newInstance());
                fail(level[0] + " helper given on a host that is neither Windows nor a DEV host");
            } catch (InvocationTargetException refused) {
                assertTrue(refused.getCause().getMessage(), refused.getCause().getMessage().contains("Security deactivated (DEV)"));
            } finally {
                Thread.currentThread().setContextClassLoader(testLoader);
            }
        }
    }
}
