package com.quameto.common;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one request-signing rule of the app. A signature is the lower-case hex SHA-256 of the UTF-8
 * bytes of {@code text + "_" + APP_SECRET}. The server checks a request by rebuilding the same text
 * and comparing. ParamSigner and CommonUtils2.buildSignedParams sign through this method too.
 */
public class SignUtils {

    /** Secret shared with the server. It is the only place the secret is held. */
    private static final String APP_SECRET = "zgz-app-secret-2016";

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * Signs the given text; a null text is signed as "".
     */
    public static String sign(String text) {
        String source = (text == null ? "" : text) + "_" + APP_SECRET;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(source.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                out[i * 2] = HEX[(hash[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[hash[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-256.
            throw new IllegalStateException(e);
        }
    }
}
