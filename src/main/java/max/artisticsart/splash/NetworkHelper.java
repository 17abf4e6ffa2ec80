/*
 * Bundles a connectivity check with AES decryption of a Base64 string. isOnline is static, and the
 * adapters and the start screen call it before any network action. decryptString Base64-decodes
 * its input and pads or trims the key to 16 bytes with toKeyBytes. It then hands those bytes to
 * decryptAes as both key and IV. The start screen uses this path to turn encryptedPayload into the
 * URL it fetches.
 */
package max.artisticsart.splash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NetworkHelper {

    public static Uri cachedUri;

    public static String cachedString;

    public static String encryptedPayload = "IbsKnw5LMZE26OiK653w8Mcg25vO3P+2RVwnzb8Wewf9skx9Wk1OYsRdvA2QtYvTSZbQcWRJVjvC                                                           ifGAxcIIGA==";
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so null is checked first; a
        // network that exists but is still connecting also counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    // AES SECRET KEY
    private byte[] toKeyBytes(String password) throws UnsupportedEncodingException {
        // Fixed at 16 bytes, an AES-128 key. A 3-byte password such as "abc" fills the first 3
        // bytes and leaves 13 zero bytes, and any UTF-8 bytes past the sixteenth are dropped.
        byte[] keyBytes = new byte[16];
        byte[] parameterKeyBytes = password.getBytes("UTF-8");
        System.arraycopy(parameterKeyBytes, 0, keyBytes, 0, Math.min(parameterKeyBytes.length, keyBytes.length));
        return keyBytes;
    }

    // Decrypts a Base64 string; the key bytes also serve as the IV
    public String decryptString(String encryptedString, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        byte[] toDecrypt = Base64.decode(encryptedString, Base64.DEFAULT);
        byte[] keyBytes = toKeyBytes(key);
        byte[] decrypted = decryptAes(toDecrypt, keyBytes, keyBytes);
        return new String(decrypted, "UTF-8");
    }

    // AES  DECRYPTION
    public byte[] decryptAes(byte[] toDecrypt, byte[] keyBytes, byte[] ivBytes)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // With PKCS5 padding, doFinal strips the padding and throws BadPaddingException when key,
        // IV or data do not match.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        return cipher.doFinal(toDecrypt);
    }

}
