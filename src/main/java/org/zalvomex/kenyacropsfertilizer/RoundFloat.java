/*
 * Rounds a stored double half-up to the given decimal places via the exact BigDecimal of its
 * binary value; for example, 1.005 at two places becomes 1.0.
 */
package org.zalvomex.kenyacropsfertilizer;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RoundFloat {
    private  double  doubleValue;
    private int decimalPlaces;
    public RoundFloat( double  value, int decimalPlaces) {
        this.doubleValue = value;
        this.decimalPlaces = decimalPlaces;
    }

    public  double getValueDouble() {
        // A negative place count throws only when getValueDouble is called.
        if (this.decimalPlaces < 0) {
            throw new IllegalArgumentException();
        }
        BigDecimal bd = new BigDecimal(doubleValue);
        bd = bd.setScale(this.decimalPlaces, RoundingMode.HALF_UP);

        return bd.doubleValue();
    }
}
