/*
 * Gathers report files from a directory into a pending list; sendOn then gives a snapshot of that
 * list to an executor, which passes each file to the sender and deletes it. prepare must run
 * before sendOn for the directory's files to be included.
 */
package flutter.bridge;

import tasks.Task;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * Crash reports cached in a folder: prepare collects them, and the pending reports are handed to
 * the sender (the upload, which the caller supplies) and deleted. completion is set once the
 * cached reports have been dealt with.
 */
public class ReportController {
    public final File reportsDir;
    public final PendingReports pendingReports;
    public final Workers executors;
    public final Task completion = new Task();

    public ReportController(File reportsDir, Executor background, Consumer<File> sender) {
        this.reportsDir = reportsDir;
        this.pendingReports = new PendingReports(sender);
        this.executors = new Workers(background);
    }

    public static void prepare(ReportController controller) {
        // listFiles returns null when the directory is missing or cannot be read, and then nothing
        // is added.
        File[] files = controller.reportsDir.listFiles();
        if (files != null) {
            // Sorts by abstract pathname, so reports are sent in name order.
            Arrays.sort(files);
            controller.pendingReports.reports.addAll(Arrays.asList(files));
        }
    }

    public static final class PendingReports {
        final List<File> reports = new ArrayList<>();
        private final Consumer<File> sender;

        PendingReports(Consumer<File> sender) {
            this.sender = sender;
        }

        /** Sends and deletes the pending reports on the executor; the settings don't filter them. */
        public void sendOn(Executor executor, Object settings) {
            // The list is copied and cleared before scheduling, so reports added later go in the
            // next batch and none is sent twice.
            List<File> batch = new ArrayList<>(reports);
            reports.clear();
            executor.execute(() -> {
                for (File report : batch) {
                    sender.accept(report);
                    // Each file is deleted right after sender returns. A sender that throws ends
                    // the rest of the batch, and the files it did not reach are left on disk.
                    report.delete();
                }
            });
        }
    }

    public static final class Workers {
        public final Executor background;

        Workers(Executor background) {
            this.background = background;
        }
    }
}
