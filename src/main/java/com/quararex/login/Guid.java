/*
 * Immutable holder of one id string: it is set in the constructor and getValue returns it
 * unchanged.
 */
package com.quararex.login;

/**
 * An id for this run of the sign-in library, sent along with its reports.
 */
public final class Guid {
    private final String value;

    public Guid(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
