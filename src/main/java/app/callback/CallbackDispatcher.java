package app.callback;

/** Hands an adapter the sheet or dialog that owns it (target); kind names the owner's role. */
public final class CallbackDispatcher {
  public final Object target;
  public final int kind;

  /**
   * Both are stored as given, with no check that kind fits the target.
   */
  public CallbackDispatcher(Object target, int kind) {
    this.target = target;
    this.kind = kind;
  }
}
