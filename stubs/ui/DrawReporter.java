package ui;

/** Stands for the activity library's fully-drawn reporter: reports once, when no reporter is pending. */
public final class DrawReporter {
    public int reporterCount;
    public boolean reportedFullyDrawn;
    private final Runnable reportFullyDrawn;

    public DrawReporter(Runnable reportFullyDrawn) {
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public static void report(DrawReporter reporter) {
        synchronized (reporter) {
            if (reporter.reporterCount == 0 && !reporter.reportedFullyDrawn) {
                reporter.reportedFullyDrawn = true;
                reporter.reportFullyDrawn.run();
            }
        }
    }
}
