package strings;

/** Null-safe string checks shared by the SDK. */
public final class StringUtils {
  private StringUtils() {
  }

  /** True for null and "". */
  public static boolean isEmpty(String value) {
    return value == null || value.isEmpty();
  }

  /**
   * Same as isEmpty.
   */
  public static boolean isNullOrEmpty(String value) {
    return isEmpty(value);
  }

  /** True for null and for text of whitespace only. */
  public static boolean isBlank(String value) {
    // trim strips characters up to U+0020, so a non-breaking space is not blank.
    return value == null || value.trim().isEmpty();
  }
}
