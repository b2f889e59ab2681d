package com.selvezo.android.core.entity;

/**
 * A failed request's message, as AppUtils.parseError reads it.
 */
public class ErrorEntity {
    private String message;

    public ErrorEntity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
