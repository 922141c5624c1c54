/*
 * Stores each error report as its own JSON file, "error-<id>.json", in an "xmediator-errors"
 * folder under the app cache directory, and reads the files back. save turns a report into JSON
 * through JsonUtilsKt.toJSONObject. findAll lists the matching files and rebuilds each report
 * through JsonUtilsKt.toErrorReport. delete removes the file for a report's id. The public methods
 * catch their own failures: save and delete then do nothing, and findAll returns an empty list.
 * The folder is looked up, and created if absent, on every call.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.crash.infrastructure;

import android.content.Context;

import com.drabenex.xmediator.core.domain.core.TimeProvider;
import com.drabenex.xmediator.core.domain.core.TimeProviderKt;
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.repository.ErrorReportsRepository;
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileErrorReportsRepository implements ErrorReportsRepository {

    private final Context context;
    private final ExecutorService executor;

    private final TimeProvider timeProvider;

    public FileErrorReportsRepository(Context context, TimeProvider timeProvider) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");

        this.context = context;
        this.timeProvider = timeProvider;
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void delete(ErrorReport errorReport) {
        Intrinsics.checkNotNullParameter(errorReport, "errorReport");

        try {
          // File.delete returns false for a missing file, and that result is ignored, so deleting
          // a report that was never saved has no effect.
          errorFileFor(errorReport.getId()).delete();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public List<ErrorReport> findAll() {
        try {
            List<File> errorFiles = listErrorFiles();
            ArrayList<ErrorReport> reports = new ArrayList<>();
            for (File file : errorFiles) {
                ErrorReport errorReport = null;
                try {
                    FileReader reader = new FileReader(file);
                    try {
                        // The current time in seconds is only a fallback, used when the stored
                        // JSON has no timestamp_seconds field.
                        errorReport = JsonUtilsKt.toErrorReport(new JSONObject(TextStreamsKt.readText(reader)), TimeProviderKt.nowInSeconds(timeProvider));
                    } catch (Throwable throwable) {
                        // The reader is closed with the failure attached, then the failure is
                        // rethrown. A JSONException reaches the catch below and the file is
                        // deleted. Any other error, such as a read failure on one file, escapes to
                        // the outer catch and makes the whole call return an empty list.
                        CloseableKt.closeFinally(reader, throwable);
                        throw throwable;
                    }
                    CloseableKt.closeFinally(reader, null);
                } catch (JSONException ignored) {
                    // Reports that cannot be parsed are discarded
                    file.delete();
                }

                // errorReport is still null here only when parsing threw a JSONException.
                if (errorReport != null) {
                    reports.add(errorReport);
                }
            }

            return reports;
        } catch (Throwable throwable) {
            // Any failure outside per-file parsing, such as an unreadable folder, gives an empty
            // list rather than an exception.
            return CollectionsKt.emptyList();
        }
    }

    @Override
    public void save(final ErrorReport errorReport) {
        Intrinsics.checkNotNullParameter(errorReport, "errorReport");

        try {
            JSONObject jsonObject = JsonUtilsKt.toJSONObject(errorReport);
            File file = errorFileFor(errorReport.getId());
            // FileWriter truncates an existing file, so saving a report whose id is already stored
            // replaces the earlier content.
            FileWriter writer = new FileWriter(file);
            try {
                writer.write(jsonObject.toString());
            } catch (Throwable throwable) {
                CloseableKt.closeFinally(writer, throwable);
                throw throwable;
            }
            CloseableKt.closeFinally(writer, null);
        } catch (Throwable ignore) {
        }
    }

    /**
     * List of files that contains reports already stored
     *
     * @return a list of files with error reports
     */
    private List<File> listErrorFiles() {
        // Only names that start with "error-" and end with ".json" are kept, and the match is
        // case-sensitive. For example "error-ab12.json" is kept, while "error-ab12.tmp" and
        // "notes.json" are skipped.
        File errorsDirectory = getErrorsDirectory();
        String[] names = errorsDirectory.list();
        // File.list returns null when the folder cannot be read, and that case gives an empty
        // list.
        if (names != null) {
            ArrayList<String> errorNames = new ArrayList<>();
            for (String name : names) {
                Intrinsics.checkNotNullExpressionValue(name, "it");
                if (StringsKt.startsWith(name, "error-", false)) {
                    errorNames.add(name);
                }
            }

            ArrayList<String> jsonNames = new ArrayList<>();
            for (String name : errorNames) {
                Intrinsics.checkNotNullExpressionValue(name, "it");
                if (StringsKt.endsWith(name, ".json", false)) {
                    jsonNames.add(name);
                }
            }

            List<File> files = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(jsonNames, 10));
            for (String name : jsonNames) {
                files.add(new File(errorsDirectory, name));
            }

            return files;
        } else {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Directory where the reports are or are going to be stored
     *
     * @return the directory where the reports are or are going to be stored
     */
    private File getErrorsDirectory() {
        // Android may clear the cache directory, so stored reports can disappear between runs.
        File dir = new File(context.getApplicationContext().getCacheDir(), "xmediator-errors");
        if (!dir.exists()) {
            // The result of mkdir is ignored. If it fails, later reads and writes fail and are
            // absorbed by the callers' catch blocks.
            dir.mkdir();
        }

        return dir;
    }

    /**
     * Get the file where a report is or is going to be stored based on the error report ID
     *
     * @param id error report ID
     * @return file where the error report is or is going to be stored
     */
    private File errorFileFor(String id) {
        // The id is inserted into the file name as it is.
        return new File(getErrorsDirectory(), "error-" + id + ".json");
    }
}
