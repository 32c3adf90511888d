/*
 * Checks both formatters against values worked by hand, covering plain bytes below one unit and
 * both unit bases.
 */
package com.elvoro.vpnmasterpro.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TrafficUtilsTest {

    @Test
    public void formatsInTheChosenUnits() {
        assertEquals("3.00", TrafficUtils.toMegabytes(3 * 1024 * 1024));
        assertEquals("999 B", TrafficUtils.formatBytes(999, true));
        assertEquals("1.5 kB", TrafficUtils.formatBytes(1500, true));
        assertEquals("1.5 KiB", TrafficUtils.formatBytes(1536, false));
        // log(2e9)/log(1000) is about 3.1, so exp is 3, the prefix is G and 2e9/1e9 prints 2.0.
        assertEquals("2.0 GB", TrafficUtils.formatBytes(2_000_000_000L, true));
    }
}
