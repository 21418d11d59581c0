/*
 * Turns the configuration's saved_options array into SavedOption objects in array order. A null
 * array yields an empty list, so no saved-options row is shown.
 */
package com.cashfree.pg.ui.hidden.checkout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/** The customer's saved payment options. */
public final class SavedOptions {
  public final List<SavedOption> options;

  public SavedOptions(JSONArray array) {
    List<SavedOption> options = new ArrayList<>();
    for (int i = 0; array != null && i < array.length(); i++) {
      options.add(new SavedOption(array.optJSONObject(i)));
    }
    this.options = options;
  }
}
