/* Stand-in for the missing library com.bellatia.libjee: base of the app's constant holders. */
package com.bellatia.libjee.utils;

public class BaseConstants {
}
