/*
 * Rounds a stored double to a set number of decimal places with HALF_UP through BigDecimal.
 * BigDecimal uses the exact binary value, so 2.675 at two places gives 2.67.
 */
package org.zalvomex.kenyacropsfertilizer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoundDouble {
    private  double  doubleValue;
    private int decimalPlaces;
    public RoundDouble( double  value, int decimalPlaces) {
        this.doubleValue = value;
        this.decimalPlaces = decimalPlaces;
    }

    public  double getValueDouble() {
        // Negative places are rejected here, when the value is read, not in the constructor.
        if (this.decimalPlaces < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal bd = new BigDecimal(doubleValue);
        bd = bd.setScale(this.decimalPlaces, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }
}
