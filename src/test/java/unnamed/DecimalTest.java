/*
 * Checks Decimal parsing, arithmetic, comparison and text output against expected strings,
 * including NaN from an overflowing exponent and the cut of digits a long cannot hold.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DecimalTest {

    private static Decimal d(String text) {
        return Decimal.parse(text, 10);
    }

    @Test(timeout = 5000)
    public void arithmeticAsItsCommentsGive() {
        assertEquals("12.34", d("1234e-2").toString());
        assertEquals("1.2E7", d("12e6").toString());
        assertEquals("150.3", d("15e1").add(d("3e-1")).toString());
        assertEquals("-1.5", d("1").subtract(d("2.5")).toString());
        assertEquals("-7.5", d("-2.5").multiply(d("3")).toString());
        assertEquals("0.25", new Decimal(1).divide(new Decimal(4)).toString());
        assertEquals("1.0", new Decimal(7).remainder(new Decimal(2)).toString());
        // toLong drops the fraction, so 12.34 gives 12.
        assertEquals(12L, d("1234e-2").toLong());
        assertTrue(d("0.001").lessThan(d("0.01")));
        // equalsValue compares value, not form, so 1.50 equals 15e-1.
        assertTrue(d("1.50").equalsValue(d("15e-1")));
        assertFalse(d("1").equalsValue(d("1e25")));
        assertThrows(ArithmeticException.class, () -> new Decimal(1).divide(Decimal.ZERO));

        Decimal large = d("987654321098");
        // multiply leaves its argument unchanged.
        d("123456789012").multiply(large);
        assertEquals("9.87654321098E11", large.toString());
        // A maximal long mantissa and exponent give a value whose sum with 1 prints NaN, and 1 is
        // not less than it.
        Decimal nan = d("9223372036854775807E9223372036854775807");
        assertEquals("NaN", nan.add(new Decimal(1)).toString());
        assertFalse(new Decimal(1).lessThan(nan));
    }

    @Test
    public void digitsBeyondALongAreCutAndTextThrows() {
        // Nineteen significant digits are kept: 3141592653589793238 fits a long, so the rest is
        // dropped.
        assertEquals("3.141592653589793238", d("3.14159265358979323846").toString());
        // Twenty digits exceed a long, so the last is cut and E19 keeps the size.
        assertEquals("1.234567890123456789E19", d("12345678901234567890").toString());
        assertThrows(NumberFormatException.class, () -> d("12a"));
    }
}
