/*
 * Single shared logger over the Android log: log writes at debug level, and logError and error
 * both write at error level.
 */
package logging;

import android.util.Log;

/** The SDK's log, written to the Android log. */
public final class Logger {
  private static final Logger INSTANCE = new Logger();

  private Logger() {
  }

  public static Logger getInstance() {
    return INSTANCE;
  }

  public void log(String tag, String message) {
    // String.valueOf turns a null message into the text "null".
    Log.d(tag, String.valueOf(message));
  }

  public void logError(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }

  public void error(String tag, String message) {
    Log.e(tag, String.valueOf(message));
  }
}
