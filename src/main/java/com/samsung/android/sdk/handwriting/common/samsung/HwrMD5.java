/*
 * Computes the MD5 digest of a file or stream as a 32-character lower-case hex string.
 * getMd5Hex(File) opens the file and hands the stream to getMd5Hex(InputStream). That method gets
 * an MD5 MessageDigest, feeds it the stream in 1024-byte chunks through updateDigest, and turns
 * the 16-byte result into hex with encodeHex. Failures never propagate: each is printed and the
 * empty string is returned.
 */
package com.samsung.android.sdk.handwriting.common.samsung;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * It's only for internal use.<br>
 * It supports MD5.<br>
 */
public class HwrMD5 {
    private static final String TAG = HwrMD5.class.getSimpleName();

    private static final int STREAM_BUFFER_LENGTH = 1024;
    private static final char[] DIGITS_LOWER = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    private static final char[] DIGITS_UPPER = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static byte[] digest(MessageDigest digest, InputStream data)
            throws IOException {
        // digest() completes the hash and resets the MessageDigest; for MD5 it always yields 16
        // bytes.
        return updateDigest(digest, data).digest();
    }

    private static char[] encodeHex(byte[] data, boolean toLowerCase) {
        return encodeHex(data, toLowerCase ? DIGITS_LOWER : DIGITS_UPPER);
    }

    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Each byte becomes two characters, so the output is twice the input length: 16 bytes give
        // 32 characters.
        char[] out = new char[l << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking with 0xF0 before the unsigned shift discards the sign extension of negative
            // bytes. For byte 0xA7 (-89), 0xF0 & -89 is 0xA0, and shifting gives 10, which maps to
            // 'a'; 0x0F & -89 is 7, so the pair is "a7".
            out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = toDigits[0x0F & data[i]];
        }
        return out;
    }

    private static String encodeHexString(byte[] data) {
        return new String(encodeHex(data, true));
    }

    /**
     * Gets a MessageDigest for the given algorithm.
     *
     * @param algorithm
     *            the name of the digest algorithm
     * @return An initialized MessageDigest for algorithm.
     */
    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, and getMd5Hex(InputStream) catches it and
            // returns the empty string.
            throw new IllegalStateException(e);
        }
    }

    /**
     * It's only for internal use.<br>
     * Calculates the MD5 digest and returns the value as a 32 character hex
     * string.
     *
     * @param data
     *            File to read and calculate digest for
     * @return MD5 digest as a hex string
     */
    public static String getMd5Hex(File data) {
        String retval = "";
        FileInputStream datastream = null;
        try {
            // FileNotFoundException is an IOException, so a missing or unreadable file also yields
            // the empty string. The finally block closes the stream whenever it was opened.
            datastream = new FileInputStream(data);
            retval = getMd5Hex(datastream);
        } catch (IOException e) {
            e.printStackTrace();
            return retval;
        } finally {
            try {
                if (datastream != null) {
                    datastream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return retval;
    }

    /**
     * It's only for internal use.<br>
     * Calculates the MD5 digest and returns the value as a 32 character hex
     * string.
     *
     * @param data
     *            Data to digest
     * @return MD5 digest as a hex string
     */
    public static String getMd5Hex(InputStream data) {
        String retval = "";

        try {
            // The caller's stream is read to its end here but not closed; closing it is left to
            // the caller.
            retval = encodeHexString(digest(getDigest("MD5"), data));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Reads through an InputStream and updates the digest for the data
     *
     * @param digest
     *            The MessageDigest to use (e.g. MD5)
     * @param data
     *            Data to digest
     * @return the updated Digest.
     * @throws IOException
     *             On error reading from the stream
     */
    private static MessageDigest updateDigest(MessageDigest digest,
            InputStream data) throws IOException {
        byte[] buffer = new byte[STREAM_BUFFER_LENGTH];
        // read() returns -1 at end of stream. A 0-byte read only updates with nothing and the loop
        // reads again.
        int read = data.read(buffer, 0, STREAM_BUFFER_LENGTH);

        while (read > -1) {
            digest.update(buffer, 0, read);
            read = data.read(buffer, 0, STREAM_BUFFER_LENGTH);
        }

        return digest;
    }
}
