package com.landatro.javase.util.crypto;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * <em>Base62</em> is similar to Base64 but omits the special chars like <code>"+"</code> and <code>"/"</code> (replaced it by some letters)
 *
 */
public class Base62 {
  // 进制
  private static final int LEN = 62;
  /**
   * Equals 62, the divisor and multiplier for every digit.
   */
  private static final BigInteger KEY = new BigInteger(Integer.toString(LEN),10);

  //不是按从0-9A-Za-z顺序排的，为了使得数字与字符没有规律
  private static final char[] ENCODER = "LAJx8zHyYnaCjbvQu9esV1rNXc0Elo43iMTtph65BOGFRwIgKZkP72dSDfqmWU".toCharArray();
  private static final Map<Integer, BigInteger> DECODER = new HashMap<Integer, BigInteger>(LEN);
  private static final BigInteger ZERO;

  static {
    for (int i = 0; i < LEN; i++) {
      // Keyed by char code boxed as Integer, so lookups must also pass the char as an int.
      final int ch = ENCODER[i];
      // map UTF-16 char to its index in encode char, eg: L->0, A->1
    	DECODER.put(ch,  new BigInteger(String.valueOf(i), 10));
    }

    ZERO = new BigInteger("0", 10);
  }

  private Base62() {}

  /**
   * Returns the Base62 digits.
   */
  public static final String encode(final byte[] data) {
    // The bytes are read as an unsigned magnitude, so any data encodes; an empty array gives zero.
    final BigInteger num = new BigInteger(1, data);
    return encode(num);
  }

  /**
   * Returns the byte array for the Base62's digits. Null if the string is null. Returns the bytes of zero, if string is empty.
   */
  public static final byte[] decode(final String str) {
    final BigInteger num = decodeToInteger(str);
    // toByteArray gives the minimal form, so leading zero bytes of the encoded input are not
    // restored.
    return (num != null) ? num.toByteArray() : null;
  }

  /**
   * Returns the BigInteger Base62 digits.
   */
  public static final String encode(BigInteger num) {
    if (num.compareTo(ZERO) < 0) throw new IllegalArgumentException("Can't encode negative");
    // Digits are appended least significant first, and decodeToInteger reads them from the end.
    // Output always has at least two characters; e.g. 125 = 2*62 + 1 gives ENCODER[1] then
    // ENCODER[2].
    final StringBuilder sb = new StringBuilder();
    // 除以进制数LEN取余数，再求商依次计算低权位上的余数、各权位上的余数，直至商小于LEN，最后追加该商
    while (true) {
      BigInteger r = num.divide(KEY);
      int md = num.mod(KEY).intValue();
      sb.append(ENCODER[md]);
      if (r.compareTo(KEY) < 0) {
        int last = r.intValue();
        sb.append(ENCODER[last]);
        return sb.toString();
      }
      num = r;
    }
  }

  /**
   * Returns the BigInteger binary for the Base62's digits. Null if the string is null. Returns the zero BigInteger, if string is empty.
   */
  public static BigInteger decodeToInteger(final String str) {
    if (str == null) return null;
    if (str.length() == 0) return ZERO;
    final int len = str.length();
    // The last character is the most significant digit; each earlier one is folded in as r*62 + n.
    int ch = str.charAt(len - 1);
    BigInteger r = DECODER.get(ch);
    if (r == null) throw new IllegalArgumentException("Invalid character:" + ch);
    for (int i = len - 2; i >= 0; i--) {
      ch = str.charAt(i);
      final BigInteger n = DECODER.get(ch);
      if (n == null) throw new IllegalArgumentException("Invalid character:" + ch);
      r = r.multiply(KEY).add(n);
    }
    return r;
  }
}
