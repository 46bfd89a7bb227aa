package com.bellatia.calc.interest.ui.calc;

/**
 * A keyed, labelled list entry that can be starred.
 */
public final class ItemEntry {

    public String key;
    public String label;

    /**
     * False by default, so a new entry sorts among the unstarred ones.
     */
    public boolean starred;

    /**
     * Starred is not set here; callers set it after construction.
     */
    public ItemEntry(final String key, final String label) {
        this.key = key;
        this.label = label;
    }
}
