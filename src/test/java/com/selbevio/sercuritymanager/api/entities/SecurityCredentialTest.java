/*
 * Checks property lookup on a credential built from an unordered list that holds three entries
 * under the role key. Lookups must find keys whatever their input position, return every value of
 * a repeated key and keep role entries apart from the rest; the constructor checks on state and
 * subjectId are covered too.
 */
package com.selbevio.sercuritymanager.api.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class SecurityCredentialTest {

    private static final String ROLE = SecurityCredential.SELBEVIO_SECURITY_ROLE_PROP_KEY;

    /**
     * Keys are out of order and the role key appears three times, so these lookups cannot rely on
     * the input being sorted or on keys being unique.
     */
    private final SecurityCredential credential = new SecurityUserCredential("alice", "token",
            SecurityCredentialStateEnum.VALID, Arrays.asList(new Property("zz.last", "z"),
                    new Property(ROLE, "gold"), new Property("mail", "a@example.org"),
                    new Property(ROLE, "silver"), new Property("a.first", "a"), new Property(ROLE, "bronze")));

    /**
     * Compares sets of key=value strings, so the tests do not depend on the order in which matches
     * come back.
     */
    private static Set<String> values(List<Property> properties) {
        Set<String> values = new HashSet<String>();
        for (Property property : properties) {
            values.add(property.getKey() + "=" + property.getValue());
        }
        return values;
    }

    @Test
    public void findsPropertiesByKey() {
        assertEquals("a@example.org", credential.getPropertyWithKey("mail").getValue());
        assertEquals("a", credential.getPropertyWithKey("a.first").getValue());
        // An absent key gives null from the single lookup but an empty list from the list lookup.
        assertNull(credential.getPropertyWithKey("missing"));
        assertEquals(values(Arrays.asList(new Property("zz.last", "z"))), values(credential.getPropertiesWithKey("zz.last")));
        assertTrue(credential.getPropertiesWithKey("missing").isEmpty());
    }

    @Test
    public void findsEveryPropertyUnderOneKeyAndLeavesRolesOut() {
        Set<String> roles = new HashSet<String>(Arrays.asList(ROLE + "=gold", ROLE + "=silver", ROLE + "=bronze"));
        assertEquals(roles, values(credential.getPropertiesWithKey(ROLE)));
        assertEquals(roles, values(credential.getRolesProperties()));
        assertEquals(new HashSet<String>(Arrays.asList("a.first=a", "mail=a@example.org", "zz.last=z")),
                values(credential.getPropertiesWithoutRoles()));
    }

    @Test
    public void validCredentialNeedsASubjectId() {
        try {
            // Expected to be refused: a VALID credential with a blank subjectId, and a credential
            // with a null state.
            new SecurityUserCredential("bob", " ", SecurityCredentialStateEnum.VALID);
            fail("VALID with a blank subjectId was accepted");
        } catch (IllegalStateException expected) {
        }
        try {
            new SecurityCredential("token", null);
            fail("a null state was accepted");
        } catch (IllegalStateException expected) {
        }
        // In a non-VALID state a null subjectId is accepted and read back as an empty string.
        assertEquals("", new SecurityUserCredential(null, null, SecurityCredentialStateEnum.REJECTED).getSubjectId());
    }
}
