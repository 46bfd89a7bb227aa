/*
 * Casts both arguments to ValueEntry, so the list being sorted must hold only that type; the
 * amount field plays no part in the order. For example, unstarred non-special labels "beta" and
 * "Alpha" reach the label comparison, which puts "Alpha" first.
 */
package com.bellatia.calc.interest.ui.calc;

import com.bellatia.libjee.utils.StringUtils;

import java.util.Comparator;

/**
 * Sorts starred entries first, then non-special labels, then by label ignoring case.
 */
public final class ValueEntryComparator implements Comparator {

    final ExchangeFragment owner;

    public ValueEntryComparator(final ExchangeFragment owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
        ValueEntry e1 = (ValueEntry) lhs;
        ValueEntry e2 = (ValueEntry) rhs;

        if (e1.starred && !e2.starred) {
            return -1;
        } else if (!e1.starred && e2.starred) {
            return 1;
        } else {
            boolean isSpecial1 = StringUtils.isSpecial(e1.label);
            boolean isSpecial2 = StringUtils.isSpecial(e2.label);
            if (!isSpecial1 && isSpecial2) {
                return -1;
            } else if (isSpecial1 && !isSpecial2) {
                return 1;
            } else {
                // Labels that differ only in case return 0 and stay tied.
                return e1.label.compareToIgnoreCase(e2.label);
            }
        }
    }
}
