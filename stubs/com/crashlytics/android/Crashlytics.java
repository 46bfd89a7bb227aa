package com.crashlytics.android;

/**
 * Stand-in for the crash-report service's kit, which cannot be had here: reports nothing.
 */
public class Crashlytics {
}
