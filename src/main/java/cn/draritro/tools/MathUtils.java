/*
 * Multiplies and divides doubles through BigDecimals built from their shortest decimal strings, so
 * 0.1 * 3 gives 0.3 instead of 0.30000000000000004.
 */
package cn.draritro.tools;

import java.math.BigDecimal;

/**
 * 精确的小数运算
 */
public class MathUtils {

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 除法，保留 10 位小数，四舍五入
     */
    public static double div(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
