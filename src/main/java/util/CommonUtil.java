package util;

import logging.Logger;

/** Small helpers shared by the SDK. */
public final class CommonUtil {
  private CommonUtil() {
  }

  /** Logs the exception's message after the given prefix. */
  public static void logException(Exception e, StringBuilder prefix, Logger logger, String tag) {
    // prefix is appended to in place and keeps the message afterwards.
    logger.logError(tag, prefix.append(e.getMessage()).toString());
  }

  public static String concat(String first, String second) {
    // A null operand appears as "null".
    return first + second;
  }
}
