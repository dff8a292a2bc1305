/*
 * Stands in for the app's backend: its check of signed requests, written again on the server side
 * (it does not call the app's signer). The rule the app signs with:
 *   text      = every parameter except "sign", sorted by name, as name=value joined with "&"
 *               (a null value counts as "")
 *   signature = lower-case hex SHA-256 of the UTF-8 bytes of text + "_" + the shared secret
 * and the request carries the signature as the parameter "sign".
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class Signatures {

    /** The secret the backend shares with the app. */
    private static final String SECRET = "zgz-app-secret-2016";

    private Signatures() {
    }

    /** Whether params carries a "sign" that matches the rest of params. */
    public static boolean check(Map<String, String> params) {
        if (params == null) {
            return false;
        }
        String sign = params.get("sign");
        return sign != null && !sign.isEmpty() && sign.equals(signatureOf(params));
    }

    /** The signature the backend expects for these params ("sign" itself is left out). */
    public static String signatureOf(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && !"sign".equals(e.getKey())) {
                sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return sign(text.toString());
    }

    /** SHA-256 hex of text + "_" + secret. */
    public static String sign(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(((text == null ? "" : text) + "_" + SECRET)
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
