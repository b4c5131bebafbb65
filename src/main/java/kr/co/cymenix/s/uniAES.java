/*
 * The request encoding of the company server's protocol: AES-256 in CBC mode with PKCS5 padding,
 * the key's UTF-8 bytes as the key and their first 16 bytes as the IV, the cipher text carried as
 * Base64 text without line breaks. Every request's JSON is encoded with AES_Encode and every reply
 * decoded with AES_Decode, both with the key from getEncKey.
 */
package kr.co.cymenix.s;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class uniAES {

    public static String getEncKey() {
        return "sltd-service-request-key-2026-01";
    }

    public static String AES_Encode(String str, String key) throws Exception {
        byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(str.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static String AES_Decode(String str, String key) throws Exception {
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
        return cipher;
    }
}
