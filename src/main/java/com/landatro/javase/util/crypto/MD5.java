/*
 * Wraps a MessageDigest for MD5 so data can be fed in pieces with update, finished with digest and
 * cleared with reset; the static helper runs one whole digest and turns its 16 bytes into 32
 * lowercase hex characters.
 */
package com.landatro.javase.util.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要算法.
 */
public class MD5 {
  private static final char[] HEX = "0123456789abcdef".toCharArray();

  private MessageDigest md;

  public MD5() {
    try {
      md = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      // every Java platform must provide MD5
      throw new IllegalStateException(e);
    }
  }

  /**
   * 追加要摘要的数据.
   */
  public void update(byte[] data) {
    md.update(data);
  }

  /**
   * 完成摘要，返回16字节的结果；之后重新开始一个新的摘要.
   */
  public byte[] digest() {
    return md.digest();
  }

  /**
   * 丢弃已追加的数据，重新开始.
   */
  public void reset() {
    md.reset();
  }

  /**
   * 返回数据MD5摘要的32位小写十六进制字符串.
   */
  public static String getMD5HexString(byte[] data) {
    MD5 md5 = new MD5();
    md5.update(data);
    byte[] d = md5.digest();
    char[] s = new char[d.length * 2];
    for (int i = 0; i < d.length; i++) {
      // The shift keeps a negative byte's sign, so the mask keeps the high nibble in 0-15; for
      // example 0xA5, held as -91, gives 'a' and then '5'.
      s[i * 2] = HEX[(d[i] >> 4) & 0x0F];
      s[i * 2 + 1] = HEX[d[i] & 0x0F];
    }
    return new String(s);
  }
}
