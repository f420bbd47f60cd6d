/*
 * Encodes bytes to standard Base64 text with '=' padding, decodes such text back, and wraps both
 * directions for Strings. The static block builds shared tables from one 65-symbol alphabet: CHARS
 * and BYTES map a 6-bit value to its symbol, with index 64 giving the pad, and CODES maps a byte
 * back to its 6-bit value or -1. Encoders pack each group of up to three input bytes into a 24-bit
 * int and emit four symbols from the low slot upward. Decoders drop trailing pads and skip bytes
 * whose CODES entry is -1. They shift the remaining 6-bit values into an accumulator and write a
 * byte each time eight bits are ready.
 */
package com.landatro.javase.util.crypto;

import com.landatro.javase.lang.ArrayUtil;
import com.landatro.javase.lang.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Base64编码解码的工具实现。Base64是一种任意二进制到文本字符的编码方式，总是将对象编码为兼容传输的纯文本字符格式。<br>
 * Base64本质上是一种将二进制位码转换成文本码的方式，也可以作为一种用于在URL、Cookie、网页中传输少量二进制数据的方式。<br>
 * Base64的基本规则：是每3个8位字节原始数据作为一组，通过查表的方式编码为4个6位的字符，编码后的数据长度增加了1/3左右。
 *
 */

public class Base64 {
  /**
   * The position of each symbol is its 6-bit value; '=' sits at index 64 so the encoders can
   * choose the pad by index.
   */
  private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";

  /**
   * 填充字节。
   */
  public final static byte PAD = '=';
  /**
   * CHARS and BYTES hold the same alphabet as chars and as bytes; CODES is the 256-entry reverse
   * table.
   */
  public final static char[] CHARS;
  public final static byte[] BYTES, CODES;

  static {
    CHARS = BASE64.toCharArray();
    BYTES = BASE64.getBytes();
    CODES = new byte[256];
    for (int i = 0; i < 256; i++) {
      // Every entry starts at -1, so any byte outside the 64 symbols, '=' included, reads as
      // carrying no bits.
      CODES[i] = -1;
    }
    for (int i = 0; i < 64; i++) {
      // The alphabet is ASCII, so each BYTES[i] is a non-negative index below 128; only the first
      // 64 symbols are mapped, which leaves '=' at -1.
      CODES[BYTES[i]] = (byte) i;
    }
  }

  /**
   * Protected, so only the package and subclasses can construct one; every method is static.
   */
  protected Base64() {}

  /**
   * 编码给定的二进制数组，返回编码后的字符数组。
   */
  public final static char[] encode(final byte[] data) {
    return encode(data, 0, data.length);
  }

  /**
   * new String uses the platform default charset, which decodes the ASCII output unchanged.
   */
  public final static String encodeToString(byte[] data) {
    return new String(encode(data, 0, data.length));
  }

  public final static String encodeToString(String data) {
    return encodeToString(data, null);
  }

  /**
   * A null data returns null, and a null charset means the platform default. An unsupported
   * charset name prints the stack trace and returns null.
   */
  public final static String encodeToString(String data, String charset) {
    String s = null;
    if (data != null) {
      byte[] datas = null;
      try {
        if (charset == null) {
          datas = data.getBytes();
        } else {
          datas = data.getBytes(charset);
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

      if (datas != null) {
        s = new String(encode(datas, 0, datas.length));
      }
    }

    return s;
  }

  /**
   * 编码给定二进制数据的特定部分，返回编码后的字符数组。
   */
  public final static char[] encode(final byte[] data, final int off, final int len) {
    // Each started group of three bytes gives four symbols; for example, len 4 gives ((4+2)/3)*4 =
    // 8 chars.
    final char[] out = new char[((len + 2) / 3) * 4];
    // i walks the input from off in steps of three, while j walks out from 0 in steps of four.
    for (int i = off, j = 0, n = off + len; i < n; i += 3, j += 4) {
      boolean quad = false;
      // trip and quad record whether the second and third bytes exist; when one is missing, its
      // output slot gets the pad symbol at index 64.
      boolean trip = false;
      // Masking with 0xFF keeps a negative byte from sign-extending into the higher bits of val.
      int val = (0xFF & (data[i]));
      val <<= 8;
      if ((i + 1) < n) {
        val |= (0xFF & (data[i + 1]));
        trip = true;
      }
      val <<= 8;
      if ((i + 2) < n) {
        val |= (0xFF & (data[i + 2]));
        quad = true;
      }
      // Example: the single byte 0x4D gives val 0x4D0000, so slots 3 and 2 become '='. Slot 1 is
      // (0x4D0000>>12)&0x3F = 16, giving 'Q', and slot 0 is 0x13, giving 'T', so the result is
      // "TQ==".
      out[j + 3] = CHARS[(quad ? (val & 0x3F) : 64)];
      val >>= 6;
      out[j + 2] = CHARS[(trip ? (val & 0x3F) : 64)];
      val >>= 6;
      out[j + 1] = CHARS[(val & 0x3F)];
      val >>= 6;
      out[j] = CHARS[(val & 0x3F)];
    }
    return out;
  }

  /**
   * 编码给定的二进制数组，返回编码后的二进制数组。
   */
  public final static byte[] encodeToBytes(final byte[] data) {
    return encodeToBytes(data, 0, data.length);
  }

  /**
   * 编码给定的二进制数组的特定部分，返回编码后的二进制数组。
   */
  public final static byte[] encodeToBytes(final byte[] data, final int off, final int len) {
    // Same algorithm as the char encoder, but it writes ASCII bytes from BYTES instead of chars.
    final byte[] out = new byte[((len + 2) / 3) * 4];
    for (int i = off, j = 0, n = off + len; i < n; i += 3, j += 4) {
      boolean quad = false;
      boolean trip = false;
      int val = (0xFF & (data[i]));
      val <<= 8;
      if ((i + 1) < n) {
        val |= (0xFF & (data[i + 1]));
        trip = true;
      }
      val <<= 8;
      if ((i + 2) < n) {
        val |= (0xFF & (data[i + 2]));
        quad = true;
      }
      out[j + 3] = BYTES[(quad ? (val & 0x3F) : 64)];
      val >>= 6;
      out[j + 2] = BYTES[(trip ? (val & 0x3F) : 64)];
      val >>= 6;
      out[j + 1] = BYTES[(val & 0x3F)];
      val >>= 6;
      out[j + 0] = BYTES[(val & 0x3F)];
    }
    return out;
  }

  /**
   * 将给定的Base64编码字符数组的特定部分转换成二进制数组，返回转换后的二进制数组。
   */
  public final static byte[] decode(final char[] data, final int off, int len) {
    int ixEnd = off + len;
    // Trailing '=' are removed from both the end index and len, so len counts only the symbols
    // that carry bits.
    while ((ixEnd > off) && (data[ixEnd - 1] == '=')) {
      ixEnd--;
      len--;
    }
    if (len == 0) {
      // All-padding input, no real data
      return new byte[0];
    }
    // Sized from the character count; when characters are skipped below, out is cut to the bytes
    // written.
    final byte[] out = new byte[((len * 3) / 4)];
    // shift counts the bits in accum that are not yet written, and stays below 8 after each step;
    // bits pushed past the top of the int were already written out.
    int shift = 0;
    int accum = 0;
    int index = 0;
    for (int ix = off; ix < ixEnd; ix++) {
      // Masking gives an index from 0 to 255. Entries of -1, such as whitespace or line breaks,
      // are skipped without adding bits.
      final int value = CODES[0xFF & data[ix]];
      if (value >= 0) {
        accum <<= 6;
        shift += 6;
        accum |= value;
        // Example: "TQ" gives 19, then 19<<6|16 = 1232 with shift 12; shift drops to 4 and 1232>>4
        // = 77 = 0x4D is written.
        if (shift >= 8) {
          shift -= 8;
          out[index++] = (byte) ((accum >> shift) & 0xff);
        }
      }
    }
    return index == out.length ? out : Arrays.copyOf(out, index);
  }

  /**
   * 转换给定的Base64编码字符数组，返回转换后的二进制数组。
   */
  public final static byte[] decode(final char[] data) {
    return decode(data, 0, data.length);
  }

  /**
   * 转换给定的Base64编码二进制数组的特定部分，返回转换后的二进制数组。
   */
  public final static byte[] decode(final byte[] data, final int off, int len) {
    // Same decoding as the char[] version, comparing trailing bytes against PAD.
    int ixEnd = off + len;
    while ((ixEnd > off) && (data[ixEnd - 1] == PAD)) {
      ixEnd--;
      len--;
    }
    if (len == 0) return new byte[0];
    final byte[] out = new byte[((len * 3) / 4)];
    int shift = 0;
    int accum = 0;
    int index = 0;
    for (int ix = off; ix < ixEnd; ix++) {
      final int value = CODES[0xFF & data[ix]];
      if (value >= 0) {
        accum <<= 6;
        shift += 6;
        accum |= value;
        if (shift >= 8) {
          shift -= 8;
          out[index++] = (byte) ((accum >> shift) & 0xff);
        }
      }
    }
    return index == out.length ? out : Arrays.copyOf(out, index);
  }

  public final static String decodeToString(final byte[] data) {
    // Returns "" when ArrayUtil.isValid rejects the array; otherwise the decoded bytes become a
    // String in the platform default charset.
    return (ArrayUtil.isValid(data)) ? decodeToString(data, 0, data.length) : "";
  }

  public final static String decodeToString(final byte[] data, final int off, final int len) {
    return (ArrayUtil.isValid(data)) ? new String(decode(data,off,len)) : "";
  }

  public static final  String decodeToString(byte[] data,String enc){
    return (ArrayUtil.isValid(data)) ? decodeToString(data,0,data.length,enc) : "";
  }

  public static final String decodeToString(byte[] data,int off,int len,String enc){
    // The decoded bytes are turned into text by StringUtil.toString with the charset name enc.
    return (ArrayUtil.isValid(data)) ? StringUtil.toString(decode(data,off,len),enc) : "";
  }

  public final static String decodeToString(final char[] data) {
    return (ArrayUtil.isValid(data)) ? decodeToString(data, 0, data.length) : "";
  }

  public final static String decodeToString(final String data) {
    // StringUtil.isValid decides whether the text is decoded; otherwise "" is returned.
    return StringUtil.isValid(data) ? decodeToString(data.toCharArray()) : "";
  }

  public final static String decodeToString(final char[] data, final int off, final int len) {
    return (ArrayUtil.isValid(data)) ? new String(decode(data,off,len)) : "";
  }

  public static final  String decodeToString(char[] data,String enc){
    return (ArrayUtil.isValid(data)) ? decodeToString(data,0,data.length,enc) : "";
  }

  public static final String decodeToString(char[] data,int off,int len,String enc){
    return (ArrayUtil.isValid(data)) ? StringUtil.toString(decode(data,off,len),enc) : "";
  }

  /**
   * 解码给定的Base64编码二进制数组，返回解码后的二进制数组。
   */
  public final static byte[] decode(final byte[] data) {
    // Returns an empty array, not null, when ArrayUtil.isValid rejects data.
    return (ArrayUtil.isValid(data)) ? decode(data, 0, data.length) : new byte[0];
  }

  public final static byte[] decode(final String data) {
    // A null String throws NullPointerException from toCharArray.
    return decode(data.toCharArray());
  }

  /**
   * 判断指定的字节是否是一个可用于Base64编码的字节，一个字节是要么是'='，要么在Base64编码的索引中。
   */
  public static boolean isBase64(final byte octect) {
    // Masking maps negative bytes to 128–255, where every CODES entry is -1, so only the 64
    // alphabet bytes and '=' pass.
    return (octect == PAD || CODES[octect & 0xFF] != -1);
  }

  /**
   * 判断给定字节集合是不是都是Base64编码使用的字节内容，找不到的判断为false，为空时也返回false。
   */
  public static boolean isBase64(final byte bytes[]) {
    // An empty array returns false, and a null array throws NullPointerException on length.
    if (bytes.length == 0) {
      return false;
    }
    for (int len = bytes.length, i = 0; i < len; i++) {
      if (!isBase64(bytes[i])) {
        return false;
      }
    }
    return true;
  }

  public static void main(String[] args) {
    // Prints the encoding of the first argument's bytes in the platform default charset; args
    // needs at least one element.
    System.out.println(new String(encode(args[0].getBytes())));
  }
}
