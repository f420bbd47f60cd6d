package com.landatro.javase.util.convert;

import com.landatro.javase.util.DataUtil;

/**
 * Timestamp Converter
 * 
 */
public class TimestampConverter extends AbstractConverter {
  public static final String TYPE = "timestamp";

  /**
   * @see DataConverter#getType()
   */
  public String getType() {
    return TYPE;
  }

  /**
   * Converts the given value into timestamp. If the given value is null or can not be
   * converted to timestamp, returns the default value.
   * @see AbstractConverter
   */
  protected Object doConvert(Object obj, Object defValue) {
    // Because null is passed as DataUtil's default, any null result becomes defValue.
    Object result = DataUtil.getTimestamp(obj, null);
    return result == null ? defValue : result;
  }
}
