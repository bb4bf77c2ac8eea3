/*
 * Signs text with HMAC-SHA256, using the Base64-decoded password from the connection config as the
 * key, and returns the digest as lowercase hex.
 */
package com.privanix.internal;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacSigner {
    private String secretKey = null;

    HmacSigner(ConnectionConfig config) {
        config.getUsername();
        secretKey = config.getPassword();
    }

    public String sign(String textToSign) {
        StringBuilder result = new StringBuilder();
        try {
            Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
            byte[] decoded = Base64.decode(secretKey.getBytes("UTF-8"), Base64.DEFAULT);

            byte[] textErBytes = textToSign.getBytes("UTF-8");
            sha256_HMAC.init(new SecretKeySpec(decoded, "HmacSHA256"));
            byte[] rawHmac = sha256_HMAC.doFinal(textErBytes);
            for (byte b : rawHmac) {
                // Masking with 0xFF keeps each byte non-negative, so -1 prints as ff; the 32
                // digest bytes give 64 hex characters.
                result.append(String.format("%02x", b & 0xFF));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        // Nothing is appended before doFinal succeeds, so a caught checked exception leaves an
        // empty string to return.
        return result.toString();
    }
}
