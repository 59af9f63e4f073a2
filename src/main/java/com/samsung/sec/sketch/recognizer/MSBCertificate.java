/*
 * Holds the certificate bytes that VoHwrManager passes to Engine.create when it builds the
 * recognition engine.
 */
package com.samsung.sec.sketch.recognizer;

public final class MSBCertificate {

    /** Certificate bytes for the recognition engine; supply the licensed certificate here. */
    private static final byte[] BYTES = {
        0x00 /* CERTIFICATE_PLACEHOLDER */
    };

    /**
     * Returns the shared static array itself, not a copy, so every caller sees the same bytes.
     */
    public static final byte[] getBytes() {
        return BYTES;
    }
    
}
