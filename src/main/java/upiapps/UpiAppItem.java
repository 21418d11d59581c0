package upiapps;

import upisheet.UpiAppContext;

/** One app row of a UPI app sheet, with what the sheet's rows share. */
public final class UpiAppItem {
  public final UpiAppContext context;

  /**
   * Every row of one sheet gets the same shared context.
   */
  public UpiAppItem(UpiAppContext context) {
    this.context = context;
  }
}
