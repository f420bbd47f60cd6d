/*
 * Computes an HMAC with MD5: a key longer than 64 bytes is hashed first, the key is XORed into
 * copies of the 0x36 and 0x5C pads, and MD5(opad + MD5(ipad + data)) is returned.
 */
package com.landatro.javase.util.crypto;

/**
 * Using Hash Function for Message Authentication.
 *
 */
public class HmacMD5 {
  private static final byte[] IPAD = new byte[64];
  private static final byte[] OPAD = new byte[64];

  static {
    for (int i = 0; i < 64; i++) {
      IPAD[i] = (byte) 0x36;
      OPAD[i] = (byte) 0x5C;
    }
  }

  public static byte[] encrypt(final byte[] data, byte[] key) {
    int len = key.length;
    MD5 md5 = new MD5();
    // keys longer than the block size are hashed first
    if (len > 64) {
      md5.update(key);
      key = md5.digest();
      md5.reset();
      len = key.length;
    }

    // Cloning keeps the shared static pads unchanged, so every call starts from plain pad bytes; a
    // shorter key changes only its own positions.
    byte[] ipad = IPAD.clone();
    byte[] opad = OPAD.clone();
    for (int i = (key.length - 1); i >= 0; i--) {
      ipad[i] ^= key[i];
      opad[i] ^= key[i];
    }

    md5.update(ipad);
    md5.update(data);
    final byte[] d = md5.digest();
    md5.reset();
    md5.update(opad);
    md5.update(d);
    return md5.digest();
  }
}
