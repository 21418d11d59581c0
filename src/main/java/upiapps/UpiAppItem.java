package upiapps;

/** One app row of a UPI app sheet; context is the sheet's UpiAppContext. */
public final class UpiAppItem {
  public final Object context;

  public UpiAppItem(Object context) {
    this.context = context;
  }
}
