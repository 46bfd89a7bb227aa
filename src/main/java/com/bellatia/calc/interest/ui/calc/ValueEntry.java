package com.bellatia.calc.interest.ui.calc;

/**
 * A keyed, labelled list entry with an amount that can be starred.
 */
public final class ValueEntry {

    public String key;
    public String label;
    /**
     * Zero until assigned; the constructor leaves it unset.
     */
    public double amount;

    public boolean starred;

    /**
     * Amount and starred keep their default values of 0.0 and false.
     */
    public ValueEntry(final String key, final String label) {
        this.key = key;
        this.label = label;
    }
}
