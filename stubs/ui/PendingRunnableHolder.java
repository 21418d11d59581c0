package ui;

/** Stands for the activity library's executor of the "fully drawn" report: the runnable it holds. */
public final class PendingRunnableHolder {
    public Runnable pendingRunnable;
}
