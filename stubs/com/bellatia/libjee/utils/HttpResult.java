/* Stand-in for the missing library com.bellatia.libjee: outcome of a download (ordinal 0 = success). */
package com.bellatia.libjee.utils;

public enum HttpResult {
    SUCCESS, HTTP_ERROR, IO_ERROR
}
