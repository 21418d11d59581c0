package enumutil;

/** An enum value passed as an int: its ordinal plus one, 0 meaning none. */
public final class EnumOrdinals {
  private EnumOrdinals() {
  }

  /**
   * E.g. 3 gives ordinal 2; 0 throws, since it means none.
   */
  public static int ordinalOf(int value) {
    if (value == 0) {
      throw new NullPointerException("no enum value");
    }
    return value - 1;
  }
}
