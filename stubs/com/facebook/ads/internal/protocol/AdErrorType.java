// Stand-in for the ad SDK's error types, with this stand-in's own codes.
package com.facebook.ads.internal.protocol;

public enum AdErrorType {
    ERROR_MESSAGE(100),
    UNKNOWN_RESPONSE(101),
    PARSER_FAILURE(102),
    NETWORK_ERROR(103),
    AD_REQUEST_FAILED(104),
    LOAD_TOO_FREQUENTLY(105);

    private final int code;

    AdErrorType(int code) {
        this.code = code;
    }

    public static AdErrorType adErrorTypeFromCode(int code, AdErrorType fallback) {
        for (AdErrorType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return fallback;
    }
}
