package io.flutter.plugin.platform;

/** Stands for the app engine's platform-view controller: records the flag it is given. */
public final class p_2 {
    public Boolean flag;

    public void f(boolean value) {
        flag = value;
    }
}
