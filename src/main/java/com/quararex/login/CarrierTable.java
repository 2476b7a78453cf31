/*
 * Lists carrier countries for SIM lookups.
 */
package com.quararex.login;

/**
 * Mobile carriers' countries: each row is the mobile country code, the country's code, its name
 * and the SIM's country ISO (lower case) that SimUtil matches.
 */
public final class CarrierTable {
    /**
     * Each row has four columns: the mobile country code, the country code, its name, and the
     * lower-case ISO code that SimUtil compares with the SIM's country.
     */
    public static final String[][] table = {
        { "460", "CN", "China", "cn" },
        { "454", "HK", "Hong Kong", "hk" },
        { "455", "MO", "Macao", "mo" },
        { "466", "TW", "Taiwan", "tw" },
        { "440", "JP", "Japan", "jp" },
        { "450", "KR", "Korea", "kr" },
        { "525", "SG", "Singapore", "sg" },
        { "310", "US", "United States", "us" },
        { "234", "GB", "United Kingdom", "gb" },
    };
}
