package app.tasks;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/** Stands for the messaging library's preference-backed queue: its items, and where and how they are saved. */
public final class PreferenceQueue {
    public final ArrayDeque<String> queue = new ArrayDeque<>();
    public final SharedPreferences preferences;
    public final String key;
    public final String separator;

    public PreferenceQueue(SharedPreferences preferences, String key, String separator) {
        this.preferences = preferences;
        this.key = key;
        this.separator = separator;
    }
}
