/*
 * Single-method interface that maps a Preference to a CharSequence summary.
 */
package ui.preference;

import androidx.preference.Preference;

public interface PreferenceSummarizer {
    CharSequence summarize(Preference preference);
}
