/*
 * Checks that valueOf_WithDefaultValue returns the constant for an exact name, and CANCELED
 * instead of throwing for a name in another case, an unknown name, a blank string or null.
 */
package com.selbevio.sercurity.entities;

import static org.junit.Assert.assertEquals;

import com.selbevio.sercurity.entities.ISecurityConstant.LoginStatusEnum;

import org.junit.Test;

public class LoginStatusEnumTest {

    @Test
    public void exactNameGivesItsValueAndAnythingElseTheDefault() {
        assertEquals(LoginStatusEnum.PWD_EXPIRED, LoginStatusEnum.valueOf_WithDefaultValue("PWD_EXPIRED"));
        assertEquals(LoginStatusEnum.CANCELED, LoginStatusEnum.valueOf_WithDefaultValue("success"));
        assertEquals(LoginStatusEnum.CANCELED, LoginStatusEnum.valueOf_WithDefaultValue("unknown"));
        assertEquals(LoginStatusEnum.CANCELED, LoginStatusEnum.valueOf_WithDefaultValue(" "));
        assertEquals(LoginStatusEnum.CANCELED, LoginStatusEnum.valueOf_WithDefaultValue(null));
    }
}
