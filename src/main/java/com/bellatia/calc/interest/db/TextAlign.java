/*
 * Seven text placements; the Dday table's text_align column defaults to the name RIGHT_BOTTOM.
 */
package com.bellatia.calc.interest.db;

public enum TextAlign {

    LEFT_TOP,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_BOTTOM,
    CENTER_TOP,
    CENTER_BOTTOM,
    CENTER

}
