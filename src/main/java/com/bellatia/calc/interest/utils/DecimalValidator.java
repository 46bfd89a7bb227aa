/*
 * Rejects typed text unless one regex fully matches it: an optional minus, up to integerDigits
 * digits, then an optional point with up to decimalDigits digits; empty text and a lone point also
 * pass.
 */
package com.bellatia.calc.interest.utils;

import java.util.regex.Pattern;

public final class DecimalValidator {
    Pattern pattern;
    public DecimalValidator(int integerDigits, int decimalDigits) {
        pattern = Pattern.compile("-?[0-9]{0,"+integerDigits+"}+((\\.[0-9]{0,"+decimalDigits+"})?)||(\\.)?");
    }

    public final boolean isInvalidInput(CharSequence sequence) {
        return !pattern.matcher(sequence).matches();
    }
}
