/*
 * Checks that RoundDouble and RoundFloat round halves away from zero: 0.125 to two places gives
 * 0.13, -2.5 to none gives -3.0, and negative places throw.
 */
package org.zalvomex.kenyacropsfertilizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class RoundingTest {

    @Test
    public void roundDoubleRoundsHalfUp() {
        assertEquals(0.13, new RoundDouble(0.125, 2).getValueDouble(), 0.0);
        assertThrows(IllegalArgumentException.class, () -> new RoundDouble(1.5, -1).getValueDouble());
    }

    @Test
    public void roundFloatRoundsHalfUp() {
        assertEquals(-3.0, new RoundFloat(-2.5, 0).getValueDouble(), 0.0);
    }
}
