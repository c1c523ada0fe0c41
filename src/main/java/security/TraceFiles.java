/*
 * Creates, checks and removes named files in the app's private files directory, logging failures
 * instead of throwing them. scheduleDelete posts a RecoveryDeleteTask on a shared Handler, and ten
 * minutes later that task removes the file through deleteTraceFile. hasTraceFile is the common
 * test: only an existing, non-empty file counts.
 */
package security;

import android.content.Context;
import android.os.Handler;

import com.dalvavio.smsec.core.smsectrace.DalvavioTrace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public final class TraceFiles {

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this class,
     * and delayed tasks run on that thread.
     */
    private static final Handler handler = new Handler();

    public static File createTraceFile(final Context context, final String fileName, final String content) {

        try {
            final File tracefile = new File(context.getFilesDir().getAbsolutePath(), fileName);
            // An old file is deleted first because MODE_APPEND below would otherwise add to its
            // content. If the delete fails, the file still exists, so the write is skipped and the
            // old file is returned unchanged.
            if (tracefile.exists() && Boolean.FALSE.equals(tracefile.delete())) {
                DalvavioTrace.error("AP", "cannot delete file:'" + fileName + "'. ");
            }

            if (!tracefile.exists()) {
                // openFileOutput writes into the same getFilesDir directory used above, so the
                // returned File names the written file; fileName must be a plain name without path
                // separators.
                final FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_APPEND);
                try {
                    final FileWriter file = new FileWriter(outputStream.getFD());
                    final BufferedWriter out = new BufferedWriter(file);
                    out.write(content);
                    out.close();
                    file.close();
                } finally {
                    outputStream.close();
                }
            }
            // Returned even when an undeletable old file prevented the write.
            return tracefile;
        } catch (final FileNotFoundException e) {
            DalvavioTrace.error("AP", "Error creating trace file '" + fileName + "'. ", e);
            return null;
        } catch (final IOException e) {
            DalvavioTrace.error("AP", "Error creating trace file.'" + fileName + "'. ", e);
            return null;
        }

    }

    public static boolean deleteTraceFile(final Context context, final String fileName) {

        final File tracefile = new File(context.getFilesDir().getAbsolutePath(), fileName);

        // A file that does not exist counts as deleted and returns true.
        if (tracefile.exists() && Boolean.FALSE.equals(tracefile.delete())) {
            DalvavioTrace.error("AP", "cannot delete file:'" + fileName + "'. ");
            return false;
        }
        return true;

    }

    public static boolean hasTraceFile(final Context context, final String filenName) {
        final File tracefile = new File(context.getFilesDir().getAbsolutePath(), filenName);
        // A zero-length file is reported as absent, so scheduleDelete ignores it.
        return tracefile.exists() && tracefile.length() > 0;
    }

    public static void scheduleDelete(final Context context, final String fileName) {

        if (hasTraceFile(context, fileName)) {

            synchronized (handler) {
                DalvavioTrace.info("AP", "Start delay for deleting recovery file.");
                // Each call posts a new task with no check for one already pending; each task
                // calls deleteTraceFile again when it runs, 10*60*1000 ms = 600000 ms later.
                handler.postDelayed(new RecoveryDeleteTask(context, fileName), 10*60*1000L); // 10 mins
            }
        }
    }

    /**
     * Keeps the Context and file name until the delayed run, because deleteTraceFile needs both to
     * rebuild the path.
     */
    private static final class RecoveryDeleteTask implements Runnable {

        private final Context context;

        final String fileName;

        public RecoveryDeleteTask(final Context context, final String fileName) {
            this.context = context;
            this.fileName = fileName;
        }

        @Override
        public void run() {

            if (deleteTraceFile(context, fileName)) {
              DalvavioTrace.info("AP", "Recovery file deleted.");
            }
        }
    }
}
