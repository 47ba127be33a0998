package com.selbevio.sercuritymanager.beanfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selbevio.PrintedOutput;
import com.selbevio.sercuritymanager.api.ISelbevioSecurityHelper;
import com.selbevio.sercuritymanager.api.SecurityFactoryUtility;
import com.selbevio.sercuritymanager.api.entities.SecurityLevelEnum;
import com.selbevio.sercuritymanager.devimpl.securityhelperdevimpl.SecurityHelperDevNoSecurityImpl;
import com.selbevio.sso.sercuritymanager.securityhelperssorestimpl.SelbevioSecurityHelperOpenSSORestImpl;

import org.junit.Test;

public class SecurityGuardTest {

    @Test
    public void factoryGivesTheConfiguredRestHelper() {
        ISelbevioSecurityHelper helper = SecurityFactoryUtility.getSecurityHelper();
        assertTrue(helper instanceof SelbevioSecurityHelperOpenSSORestImpl);
        assertEquals(SecurityLevelEnum.PROD, helper.getSecurityLevel());
        assertEquals("http://localhost:8080/opensso/identity", helper.getSecurityServerUrl());
    }

    @Test
    public void devHelperIsRefusedOnThisHostAndTheRestHelperAccepted() {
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
        assertTrue(new SecurityRealmAnalyzer().allowRunningInDevMode());
        assertEquals("Running OUT of Tomcat.",
                PrintedOutput.of(() -> SelbevioSecuritySingletonFactory.main(new String[0])).trim());
    }
}
