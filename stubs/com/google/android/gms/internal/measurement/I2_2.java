package com.google.android.gms.internal.measurement;

/** Stand-in for the compiler's hash and message helpers that the data classes call. */
public final class I2_2 {
    private I2_2() {
    }

    /** One step of a data class hash: (hash + value.hashCode()) * multiplier. */
    public static int d(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static String e(String message, int value) {
        return message + value;
    }
}
