package com.bellatia.iabhelper.utils;

/**
 * Stand-in for the missing billing library com.bellatia.iabhelper: the outcome of a billing
 * operation; response 0 is success.
 */
public class IabResult {
    private final int response;
    private final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
