package app.tasks;

/** Stands for the messaging library's handler of the data-collection event: it holds the auto-init switch. */
public final class AutoInitListener {
    public final AutoInitSetting setting;

    public AutoInitListener(AutoInitSetting setting) {
        this.setting = setting;
    }
}
