/*
 * Checks that the unit-test helper answers with what a test sets in advance. A set exception is
 * thrown by the next authenticateUser call; once it is cleared, the set credential is returned,
 * logout gives the set response and isAuthorized answers true.
 */
package com.selbevio.sercuritymanager.unittest.securityhelperimpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selbevio.sercuritymanager.api.entities.SecurityCredentialStateEnum;
import com.selbevio.sercuritymanager.api.entities.SecurityException;
import com.selbevio.sercuritymanager.api.entities.SecurityIOException;
import com.selbevio.sercuritymanager.api.entities.SecurityUserCredential;

import org.junit.Test;

public class SelbevioSecurityHelperUnitTestStubImplTest {

    @Test
    public void answersWhatTheTestSets() throws SecurityException {
        SelbevioSecurityHelperUnitTestStubImpl helper = new SelbevioSecurityHelperUnitTestStubImpl();
        SecurityUserCredential credential = new SecurityUserCredential("bob", "t1", SecurityCredentialStateEnum.VALID);
        SecurityIOException failure = new SecurityIOException("down");
        helper.setException2ReturnOnNextAuthenticateUserCall(failure);
        try {
            helper.authenticateUser("bob", "pwd");
            fail("the exception set was not thrown");
        } catch (SecurityIOException e) {
            // assertSame checks that the very instance set is thrown, not a copy or a wrapper.
            assertSame(failure, e);
        }

        // The exception is cleared explicitly before the credential path is checked, so this part
        // does not depend on whether a set exception lasts beyond one call.
        helper.setException2ReturnOnNextAuthenticateUserCall(null);
        helper.setCredentials2ReturnOnNextAuthenticateUserCall(credential);
        helper.setException2ReturnOnNextLogoutCall(null);
        helper.setLogoutResponse(false);
        assertSame(credential, helper.authenticateUser("bob", "pwd"));
        assertFalse(helper.logoutUser(credential));
        assertTrue(helper.isAuthorized("/app", "GET", credential));
    }
}
