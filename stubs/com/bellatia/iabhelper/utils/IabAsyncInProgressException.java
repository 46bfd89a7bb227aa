package com.bellatia.iabhelper.utils;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: another billing operation is
 * still running.
 */
public class IabAsyncInProgressException extends Exception {
}
