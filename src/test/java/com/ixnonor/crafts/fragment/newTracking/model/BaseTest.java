/*
 * Checks Base's equals and hashCode. Instances are built through reflection because the class
 * exposes no setters. The cases are equal values, a different version, a null home on either side,
 * a foreign type, and two null homes.
 */
package com.ixnonor.crafts.fragment.newTracking.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.Home;

public class BaseTest {

    /** Base has no setters: its JSON fields are set the way a reflective JSON reader would. */
    private static Base base(int version, Home home) throws Exception {
        Base base = new Base();
        Field versionField = Base.class.getDeclaredField("version");
        versionField.setAccessible(true);
        versionField.setInt(base, version);
        Field homeField = Base.class.getDeclaredField("home");
        homeField.setAccessible(true);
        homeField.set(base, home);
        return base;
    }

    @Test
    public void equalsComparesVersionAndHomeWithNullHomesAllowed() throws Exception {
        Base withHome = base(2, new Home());
        assertEquals(withHome, base(2, new Home()));
        assertEquals(withHome.hashCode(), base(2, new Home()).hashCode());
        assertNotEquals(withHome, base(3, new Home()));
        assertNotEquals(withHome, base(2, null));
        assertNotEquals(base(2, null), withHome);
        // A String that reads like Base's text form must still be unequal, so equals compares by
        // type and not by text.
        assertNotEquals(withHome, "Base(version=2, home=Home())");

        assertEquals(base(2, null), base(2, null));
        // The literal 62 fixes the exact hash for version 2 with no home, so any change to how
        // hashCode combines the fields fails here.
        assertEquals(62, base(2, null).hashCode());
    }
}
