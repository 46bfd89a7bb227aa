package com.bellatia.calc.interest.ui.control;

/**
 * A list source that tells which positions are header rows.
 */
public interface HeaderPositionSource {
    /**
     * The position is a list index. True marks a header row, false a data row.
     */
    boolean isHeader(int position);
}
