/*
 * Pins two ordering rules: server versions compare component by component as numbers, and device
 * names sort with their embedded numbers compared by value.
 */
package com.telvelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import telvelia.ivewer.app.DeviceInfo;

public class CoreRulesTest {

    @Test
    public void serverFeaturesAreGatedByNumericVersionOrder() {
        DeviceInfo server = new DeviceInfo();
        server.ServerVersion = "2.9b";
        // As numbers, 9 is less than 10, so "2.9b" falls short of "2.10"; a plain string compare
        // would rank it higher.
        assertFalse(server.isServerVersionAtLeast("2.10"));
        server.ServerVersion = "2.10.1";
        assertTrue(server.isServerVersionAtLeast("2.10"));
        assertTrue(new VersionComprator().compare("1.0.2.10", "1.0.2.6") > 0);
    }

    @Test
    public void deviceNamesSortWithTheirNumbersInOrder() {
        List<String> names = Arrays.asList("cam10", "cam2", "lobby", "cam1");
        names.sort(new AlphanumComparator());
        // "cam2" comes before "cam10" because 2 < 10, and "lobby" sorts after every "cam" name by
        // its letters.
        assertEquals(Arrays.asList("cam1", "cam2", "cam10", "lobby"), names);
    }
}
