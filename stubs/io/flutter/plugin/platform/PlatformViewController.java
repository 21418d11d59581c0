package io.flutter.plugin.platform;

/** Stands for the app engine's platform-view controller: records the flag it is given. */
public final class PlatformViewController {
    public Boolean flag;

    public void setFlag(boolean value) {
        flag = value;
    }
}
