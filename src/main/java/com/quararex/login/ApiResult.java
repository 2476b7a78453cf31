/*
 * Holds the outcome of a login request: a numeric code, an optional message, and the values the
 * login callbacks read for each code.
 */
package com.quararex.login;

/**
 * 
 * Result of a login API call.
 * 
 */
public final class ApiResult {
    
    public int code;

    public String message;

    public String username;

    public String ticket;

    public String extraData;

    public String sessionId;
    
    public String redirectUrl;
    
    public String altToken;
    
    public String[] cookies;
    
    public ApiResult(int code) {
        this.code = code;
    }
    
    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
