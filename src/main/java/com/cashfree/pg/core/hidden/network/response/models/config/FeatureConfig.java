/*
 * Reads three feature switches of a checkout configuration into CFFeaturesConfig.
 */
package com.cashfree.pg.core.hidden.network.response.models.config;

import org.json.JSONObject;

/** The checkout features the configuration turns on. */
public final class FeatureConfig {
  private final CFFeaturesConfig cfFeaturesConfig;

  public FeatureConfig(JSONObject json) {
    // CFFeaturesConfig reads this same JSON object, not a nested one.
    cfFeaturesConfig = new CFFeaturesConfig(json);
  }

  public CFFeaturesConfig getCFFeaturesConfig() {
    return cfFeaturesConfig;
  }

  public static final class CFFeaturesConfig {
    private final boolean fetchSavedCardEnabled;
    private final boolean nfcCardReadEnabled;
    private final boolean recordingAllowed;

    CFFeaturesConfig(JSONObject json) {
      // optBoolean gives false when a key is absent or holds no boolean (the strings "true" and
      // "false" count), so each feature stays off unless the configuration turns it on.
      fetchSavedCardEnabled = json.optBoolean("saved_cards");
      nfcCardReadEnabled = json.optBoolean("nfc_card_read");
      recordingAllowed = json.optBoolean("recording_allowed");
    }

    public boolean isFetchSavedCardEnabled() {
      return fetchSavedCardEnabled;
    }

    public boolean isNfcCardReadEnabled() {
      return nfcCardReadEnabled;
    }

    public boolean isRecordingAllowed() {
      return recordingAllowed;
    }
  }
}
