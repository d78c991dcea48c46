package app.logging;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends one timestamped line per call to app.log in the app's files directory.
 */
public final class LogWriter {
    public final Object writer;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public LogWriter(Context context) {
        BufferedWriter opened = null;
        try {
            opened = new BufferedWriter(new FileWriter(new File(context.getFilesDir(), "app.log"), true));
        } catch (IOException e) {
            Log.e("FileLogger", "Failed to open log file", e);
        }
        this.writer = opened;
    }

    public synchronized void write(String level, String tag, String message, Throwable throwable) {
        if (writer == null) {
            return;
        }
        StringBuilder line = new StringBuilder();
        line.append(dateFormat.format(new Date())).append(' ').append(level).append('/').append(tag).append(": ").append(message);
        if (throwable != null) {
            StringWriter trace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(trace));
            line.append('\n').append(trace);
        }
        try {
            BufferedWriter out = (BufferedWriter) writer;
            out.write(line.toString());
            out.newLine();
            out.flush();
        } catch (IOException e) {
            Log.e("FileLogger", "Failed to write log", e);
        }
    }
}
