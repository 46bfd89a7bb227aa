package com.bellatia.calc.interest.ui.calc;

/**
 * Fuel economy units offered by the fuel screen.
 */
public enum FuelUnit {
    FUEL_KMPL,      // km/L
    FUEL_LP100KM,   // L/100km
    FUEL_MIPG,      // mi/gal
    FUEL_GP100MI    // gal/100mi
}
