/*
 * Empty final class with no members, fields or behaviour.
 */
package com.bellatia.calc.interest;

public final class InterestRoot {
}
