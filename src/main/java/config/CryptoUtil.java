/*
 * Gives three helpers that share no state: AES encryption to Base64, MD5 to hex, and a
 * pass-through for hidden strings. Failures inside the crypto providers, including a null input,
 * are rethrown unchecked as IllegalStateException.
 */
package config;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the user's credentials, MD5 hashing, and the SDK's hidden strings.
 */
public final class CryptoUtil {
  public static final String KEY = "YOUR_ENCRYPT_KEY";
  public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

  private CryptoUtil() {
  }

  /** AES with the SDK key, Base64 without line breaks. */
  public static String encrypt(String plain) {
    try {
      Cipher cipher = Cipher.getInstance(TRANSFORMATION);
      // The key is KEY's UTF-8 bytes used directly, so their length must be 16, 24 or 32; any
      // other length makes init throw, and the caller gets IllegalStateException.
      cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
      // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte input gives 16 bytes, which
      // encode as 24 Base64 characters.
      return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** MD5 of the UTF-8 bytes, as lower-case hex. */
  public static String hash(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        // Masking with 0xff keeps negative bytes at two digits, so byte -1 becomes ff, and the
        // 16-byte digest gives 32 characters.
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** The SDK's hidden strings stay as they are given: nothing is decoded. */
  public static String decode(String hidden) {
    return hidden;
  }
}
