/*
 * Builds the value of a signed request header. genHeaderParam takes the current time in seconds
 * and a fresh 16-character nonce, sorts them together with the key, and signs the joined text with
 * hmacSha256. It then writes the four fields in a fixed order. Each call draws a new nonce, so two
 * calls in the same second still sign different text.
 */
package com.business.a278school.util;

import java.nio.charset.Charset;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Authorization header of the SenseTime cloud (visioncloudapi) calls:
 * "key=&lt;apiKey&gt;,timestamp=&lt;seconds&gt;,nonce=&lt;random&gt;,signature=&lt;hex&gt;", the signature being the
 * HMAC-SHA256, keyed with the secret, of timestamp, nonce and key sorted and joined.
 */
public class GenerateString {
    private static final String HMAC_SHA256 = "HmacSHA256";
    private static final String NONCE_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * One generator is shared by every nonce; each nonce character is one of the 36 lower-case
     * letters and digits.
     */
    private static final Random RANDOM = new Random();

    public static String genHeaderParam(String apiKey, String apiSecret) throws SignatureException {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = getNonce(16);
        String[] parts = {timestamp, nonce, apiKey};
        // The sort uses String order by UTF-16 code unit, so digits come before upper case and
        // upper case before lower case: the parts "1x", "abc" and "Key" join as "1xKeyabc".
        Arrays.sort(parts);
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(part);
        }
        String signature = hmacSha256(joined.toString(), apiSecret);
        return "key=" + apiKey + ",timestamp=" + timestamp + ",nonce=" + nonce + ",signature=" + signature;
    }

    private static String getNonce(int length) {
        StringBuilder nonce = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            nonce.append(NONCE_CHARS.charAt(RANDOM.nextInt(NONCE_CHARS.length())));
        }
        return nonce.toString();
    }

    private static String hmacSha256(String data, String key) throws SignatureException {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(key.getBytes(utf8), HMAC_SHA256));
            byte[] raw = mac.doFinal(data.getBytes(utf8));
            StringBuilder hex = new StringBuilder(raw.length * 2);
            for (byte b : raw) {
                // Masking widens the byte to 0..255, so each byte gives exactly two hex digits;
                // the 32 bytes of the MAC give 64 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure is rethrown as the declared SignatureException, including a null key
            // failing at getBytes.
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }
}
