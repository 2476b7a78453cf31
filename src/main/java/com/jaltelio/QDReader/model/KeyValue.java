/*
 * Mutable pair of a string key and a string value.
 */
package com.jaltelio.QDReader.model;

public final class KeyValue {

    public String key;
    public String value;

    public KeyValue() {
    }
}
