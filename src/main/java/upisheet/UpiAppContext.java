package upisheet;

import dispatch.PaymentDispatcher;

/** What a UPI app sheet's rows share: the sheet and the dispatcher its payment goes through. */
public final class UpiAppContext {
  public final UpiAppSheet sheet;
  public final PaymentDispatcher dispatcher;

  /**
   * Made once per sheet, in its constructor, and shared by its rows.
   */
  public UpiAppContext(UpiAppSheet sheet, PaymentDispatcher dispatcher) {
    this.sheet = sheet;
    this.dispatcher = dispatcher;
  }
}
