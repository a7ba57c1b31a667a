/*
 * Encrypts a text with AES in ECB mode, using the 16-byte MD5 digest of the app's package name as
 * the key. It returns the cipher text as Base64 with no line breaks. Any failure returns an empty
 * string instead of throwing.
 */
package com.zenlatra.fishing0;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request for the back-end: AES of the text under the MD5 of the package name, in Base64.
 */
public class Cipher {

    public static String encrypt(Context context, String text) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
