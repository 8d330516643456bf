package com.velvidex.api;

/**
 * Wrapper class for auto-generated resource IDs.
 */
@SuppressWarnings("unused")
public final class R {
    // This is used for the wrapper class pattern and should never be instantiated.
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f11004e;

        // This is used for the wrapper class pattern and should never be instantiated.
        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f140005;

        // This is used for the wrapper class pattern and should never be instantiated.
        private xml() {
        }
    }
}
