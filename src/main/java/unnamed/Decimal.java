/*
 * Implements decimal arithmetic in two longs, where a value is mantissa × 10^exponent. Zero is
 * stored with exponent 0, and NaN is marked by both fields being Long.MAX_VALUE. add, subtract,
 * lessThan and equalsValue align exponents by multiplying one mantissa by 10 until it reaches
 * limit, then dividing the other, which drops low digits instead of overflowing. multiply and
 * divide shed digits the same way, and parse and toString convert to and from text. toString,
 * divide and parse call trimZeros, which rewrites the object's own fields without changing its
 * value.
 */
package unnamed;

/**
 * Decimal number for J2ME.
 * Value = mantissa * 10^exponent stored as two longs.
 */
public final class Decimal {

    /**
     * Used as the comparison value for zero checks; trimZeros returns at once on it because its
     * mantissa is 0.
     */
    public static final Decimal ZERO = new Decimal(0L);
    private long mantissa;
    private long exponent;
    /** Threshold for overflow prevention during alignment */
    private long limit = 92233720368547758L;

    /**
     * A whole number has exponent 0.
     */
    public Decimal(long value) {
        this(value, 0L);
    }

    private Decimal(long mantissa, long exponent) {
        this.mantissa = mantissa;
        // Zero always gets exponent 0, so equal zeros have identical fields.
        this.exponent = (mantissa == 0L) ? 0L : exponent;
    }

    /**
     * Steps the exponent to 0 by powers of ten. A negative exponent drops digits toward zero, e.g.
     * −157e−2 gives −1, and a positive one multiplies, e.g. 3e2 gives 300.
     */
    public final long toLong() {
        long man = mantissa;
        long n = exponent;
        while (n != 0L) {
            if (n < 0L) {
                man /= 10L;
                n += 1L;
            } else {
                man *= 10L;
                n -= 1L;
            }
        }
        return man;
    }

    public final String toString() {
        if (mantissa == Long.MAX_VALUE && exponent == Long.MAX_VALUE) {
            return "NaN";
        }

        // Trims in place, e.g. 1500e−2 becomes 15e0 before printing.
        this.trimZeros();
        String digits = Long.toString(this.mantissa);
        int length = digits.length();
        boolean negative = false;

        // The sign is taken off so the position of the point is counted on digits only; it is put
        // back at the end.
        if (this.mantissa < 0L) {
            negative = true;
            digits = digits.substring(1, length);
            length--;
        }

        StringBuffer result = new StringBuffer();

        // Example: 1234e−2 prints "12.34"; 5e−3 has decimalPos 3 ≥ length 1, so two zeros and then
        // "0." are inserted, giving "0.005".
        if (this.exponent < 0L) {
            int decimalPos = (int) Math.abs(this.exponent);
            if (decimalPos >= length) {
                result.append(digits);
                for (int i = 0; i < decimalPos - length; i++) {
                    result.insert(0, "0");
                }
                result.insert(0, "0.");
            } else {
                result.append(digits.substring(0, length - decimalPos));
                result.append(".");
                result.append(digits.substring(length - decimalPos));
            }
        } else if (length + this.exponent <= 6L) {
            // plain integer, no scientific notation
            result.append(digits);
            // Example: 12e2 has 2 + 2 = 4 ≤ 6 digits and prints "1200.0".
            for (int i = 0; i < this.exponent; i++) {
                result.append("0");
            }
            result.append(".0");
        } else {
            // scientific notation
            result.append(digits.charAt(0));
            if (digits.length() > 1) {
                result.append(".");
                result.append(digits.substring(1));
            } else {
                result.append(".0");
            }
            result.append('E').append(length - 1 + this.exponent);
        }

        String str = result.toString();
        if (negative) {
            str = "-" + str;
        }
        return str;
    }

    /**
     * Returns this same object when other is zero, and NaN when either is NaN. Example: 15e1 +
     * 3e-1 aligns 15e1 to 1500e-1, giving 1503e-1 = 150.3.
     */
    public final Decimal add(Decimal other) {
        if (other.equalsValue(ZERO)) {
            return this;
        }
        // The zero check comes first, so NaN plus zero returns the NaN object itself.
        if (this.exponent == Long.MAX_VALUE || other.exponent == Long.MAX_VALUE) {
            return new Decimal(Long.MAX_VALUE, Long.MAX_VALUE);
        }

        long exp1 = this.exponent;
        long exp2 = other.exponent;
        long val1 = this.mantissa;
        long val2 = other.mantissa;

        // Normalize: align exponents
        while (exp1 != exp2) {
            // The larger-exponent side is multiplied by 10 while below limit; past that, the other
            // side is divided instead, losing its lowest digit each step.
            if (exp1 > exp2) {
                if (Math.abs(val1) < this.limit) {
                    val1 *= 10L;
                    exp1--;
                } else {
                    val2 /= 10L;
                    exp2++;
                }
            } else if (exp1 < exp2) {
                if (Math.abs(val2) < this.limit) {
                    val2 *= 10L;
                    exp2--;
                } else {
                    val1 /= 10L;
                    exp1++;
                }
            }
        }

        // Reduce if overflow
        if ((val1 > 0L && val2 > Long.MAX_VALUE - val1)
                || (val1 < 0L && val2 < Long.MIN_VALUE - val1)) {
            // If the sum could overflow a long, both mantissas lose one digit and the shared
            // exponent rises by one; if it still could, the result is NaN.
            val1 /= 10L;
            exp1++;
            val2 /= 10L;
        }

        // Final overflow check
        if ((val1 > 0L && val2 > Long.MAX_VALUE - val1)
                || (val1 < 0L && val2 < Long.MIN_VALUE - val1)) {
            return new Decimal(Long.MAX_VALUE, Long.MAX_VALUE);
        }

        return new Decimal(val1 + val2, exp1);
    }

    /**
     * Adds the negated mantissa; a zero operand returns this object itself.
     */
    public final Decimal subtract(Decimal other) {
        return other.equalsValue(ZERO)
                ? this : add(new Decimal(-other.mantissa, other.exponent));
    }

    /**
     * Works on copies of both operands' fields. When the product would overflow a long, digits are
     * divided off the larger mantissa, with its exponent raised.
     */
    public final Decimal multiply(Decimal other) {
        if (other.equalsValue(ZERO)
                || this.equalsValue(ZERO)) {
            return new Decimal(0L);
        }
        // Multiplying by one returns this object itself, not a new one.
        if (other.equalsValue(new Decimal(1L))) {
            return this;
        }

        long man1 = this.mantissa;
        long exp1 = this.exponent;
        long man2 = other.mantissa;
        long exp2 = other.exponent;

        // Signs are removed so the overflow test works on magnitudes; they are restored before the
        // product.
        boolean negA = man1 < 0L;
        if (negA) {
            man1 = -man1;
        }
        boolean negB = man2 < 0L;
        if (negB) {
            man2 = -man2;
        }

        // Loops while the larger mantissa exceeds Long.MAX_VALUE divided by the smaller, i.e. the
        // product would overflow. Example: 10^10 × 10^10 cuts one mantissa to 10^8 with its
        // exponent raised by 2, giving 10^18 × 10^2.
        while (man2 > man1
                ? Long.MAX_VALUE / man1 < man2
                : Long.MAX_VALUE / man2 < man1) {
            if (man2 > man1) {
                man2 /= 10L;
                exp2++;
            } else {
                man1 /= 10L;
                exp1++;
            }
        }

        if (negA) {
            man1 = -man1;
        }
        if (negB) {
            man2 = -man2;
        }

        long resExp = exp1 + exp2;
        long resMan = man1 * man2;

        return new Decimal(resMan, resExp);
    }

    public final Decimal divide(Decimal other) {
        if (other.equalsValue(ZERO)) {
            throw new ArithmeticException();
        }
        if (other.equalsValue(new Decimal(1L))) {
            return this;
        }

        // The exponent difference is the starting point; each digit of long division below lowers
        // it by one.
        long resExp = this.exponent - other.exponent;
        long divisor = other.mantissa;
        long dividend = this.mantissa;

        if (divisor == 0L) {
            throw new ArithmeticException();
        }
        if (dividend == 0L) {
            return new Decimal(0L);
        }

        // Long division: add the whole quotient, keep the remainder, multiply remainder and result
        // by 10. Example 1/4: 0, then 2 with remainder 2, then 25 with remainder 0, giving 25e−2 =
        // 0.25.
        long result = 0L;

        while (true) {
            long quotient = dividend / divisor;
            result += quotient;
            dividend = dividend % divisor;

            if (dividend == 0L) {
                break;
            }
            // A quotient that never comes out even, such as 1/3, ends here after about 19 digits.
            if (Math.abs(result) > 922337203685477580L) {
                break;
            }

            // A remainder too large to multiply by 10 has the divisor shortened instead, which
            // gains the same decimal place.
            if (Math.abs(dividend) > 922337203685477580L) {
                divisor /= 10L;
                resExp--;
            } else {
                dividend *= 10L;
                resExp--;
            }

            result *= 10L;
        }

        Decimal resultDecimal = new Decimal(result, resExp);
        resultDecimal.trimZeros();
        return resultDecimal;
    }

    public final Decimal remainder(Decimal other) {
        if (other.equalsValue(ZERO)) {
            throw new ArithmeticException();
        }
        if (other.equalsValue(new Decimal(1L))) {
            return new Decimal(0L);
        }

        // Computes this − other × trunc(this/other). Example 7 % 3: 2.33… truncates to 2, and 7 −
        // 6 = 1; for −7 % 3 the result is −1, taking the dividend's sign.
        Decimal quotient = this.divide(other);
        return this.subtract(other.multiply(truncate(quotient)));
    }

    /**
     * Remove trailing zeros to minimize the number of digits.
     */
    private void trimZeros() {
        // Zero is skipped because 0 % 10 is 0 and the loop below would never end.
        if (mantissa == 0L) {
            return;
        }

        while (mantissa % 10L == 0L) {
            mantissa /= 10L;
            exponent++;
        }
    }

    /**
     * Compare: returns true if this &lt; other; false when either is NaN.
     */
    public final boolean lessThan(Decimal other) {
        if (this.exponent == Long.MAX_VALUE || other.exponent == Long.MAX_VALUE) {
            return false;
        }
        long exp1 = this.exponent;
        long exp2 = other.exponent;
        long val1 = this.mantissa;
        long val2 = other.mantissa;

        // Alignment as in add; digits dropped while aligning can make close values compare as not
        // less.
        while (exp1 != exp2) {
            if (exp1 > exp2) {
                if (Math.abs(val1) < this.limit) {
                    val1 *= 10L;
                    exp1--;
                } else {
                    val2 /= 10L;
                    exp2++;
                }
            } else if (exp1 < exp2) {
                if (Math.abs(val2) < this.limit) {
                    val2 *= 10L;
                    exp2--;
                } else {
                    val1 /= 10L;
                    exp1++;
                }
            }
        }

        return val1 < val2;
    }

    /**
     * Compare: returns true if values are equal.
     */
    public final boolean equalsValue(Decimal other) {
        long exp1 = this.exponent;
        long exp2 = other.exponent;
        long val1 = this.mantissa;
        long val2 = other.mantissa;

        // Two zeros, or identical fields, are equal without alignment.
        if ((val1 != 0L || val2 != 0L)
                && (val1 != val2 || exp1 != exp2)) {
            long expDiff = exp1 - exp2;
            // Exponents more than 20 apart are treated as unequal without aligning.
            if (expDiff < -20L || expDiff > 20L) {
                return false;
            }

            while (exp1 != exp2) {
                if (exp1 > exp2) {
                    if (Math.abs(val1) < this.limit) {
                        val1 *= 10L;
                        exp1--;
                    } else {
                        val2 /= 10L;
                        exp2++;
                    }
                } else if (exp1 < exp2) {
                    if (Math.abs(val2) < this.limit) {
                        val2 *= 10L;
                        exp2--;
                    } else {
                        val1 /= 10L;
                        exp1++;
                    }
                }
            }

            return val1 == val2;
        }
        return true;
    }

    /**
     * Parse a decimal string (e.g. "3.14", "-2.5E3", "0.001").
     *
     * @param str     the string representation
     * @param radix   base for integer parsing (usually 10)
     * @throws NumberFormatException on invalid input
     */
    public static Decimal parse(String str, int radix)
            throws NumberFormatException {
        boolean negative = false;

        // Handle sign
        if (str.charAt(0) == '-') {
            str = str.substring(1);
            negative = true;
        }

        long exp = 0L;
        // The dot is found before the exponent part is cut off, and since the dot comes before 'E'
        // its position stays valid.
        int dotPos = str.indexOf(".");
        int ePos = str.indexOf('E');
        if (ePos == -1) {
            ePos = str.indexOf('e');
        }

        // Extract explicit exponent
        if (ePos != -1) {
            // Example "-2.5E3": sign removed, exp 3, one fraction digit lowers it to 2, digits
            // "25", giving −25e2 = −2500.
            exp = Long.parseLong(str.substring(ePos + 1));
            str = str.substring(0, ePos);
        }

        // Adjust exponent for decimal point
        if (dotPos != -1) {
            // Each digit after the dot lowers exp by one: "0.001" gives exp −3 and digits "0001",
            // stripped to "1", so the value is 1e−3.
            int i = dotPos + 1;
            while (i < str.length() && Character.isDigit(str.charAt(i))) {
                exp--;
                i++;
            }
            str = str.substring(0, dotPos) + str.substring(dotPos + 1);

            // Strip leading zeros
            while (str.length() > 1
                    && str.charAt(0) == '0'
                    && str.charAt(1) != '.') {
                str = str.substring(1);
            }
        }

        // Parse digits with overflow truncation
        long mantissa = 0L;
        int len = str.length();
        StringBuffer digits = new StringBuffer(str);

        // Keeps at most 20 characters of digits; each digit cut raises the exponent by one.
        while (len > 20) {
            digits = digits.deleteCharAt(len - 1);
            exp++;
            len--;
        }

        while (true) {
            try {
                // The digits are read in the given radix, while the exponent still counts powers
                // of ten.
                mantissa = Long.parseLong(digits.toString(), radix);
                if (negative) {
                    mantissa = -mantissa;
                }
                break;
            } catch (NumberFormatException nfe) {
                // Digits too many for a long lose the last one and are parsed again; text that is
                // not all digits is no number.
                int i = 0;
                // Counts leading characters that are valid digits; a non-digit, or nothing left,
                // makes the parse fail.
                while (i < len && Character.digit(digits.charAt(i), radix) >= 0) {
                    i++;
                }
                if (len == 0 || i < len) {
                    throw nfe;
                }
                digits = digits.deleteCharAt(len - 1);
                exp++;
                len--;
            }
        }

        Decimal result = new Decimal(mantissa, exp);
        result.trimZeros();
        return result;
    }

    /**
     * Truncates the value toward zero to a whole number, keeping the exponent.
     * Values with an exponent of -19 or below become zero.
     */
    private static Decimal truncate(Decimal src) {
        // Example: 2333e−3 uses divisor 1000, so 2333 becomes 2 and then 2000, giving 2000e−3 = 2.
        // A zero or positive exponent is already whole and keeps its value.
        long exp = src.exponent;
        long man = src.mantissa;

        if (exp < 0L) {
            if (exp > -19L) {
                // For exponents from −1 to −18 the divisor 10^−exp still fits in a long.
                long divisor = 1L;
                for (long i = 0L; i < -exp; i++) {
                    divisor *= 10L;
                }
                man /= divisor;
                man *= divisor;
            } else {
                return new Decimal(0L);
            }
        }

        return new Decimal(man, exp);
    }
}
