/*
 * Formats varargs messages into one line and writes it to Android's Log or to System.out/err, as
 * LoggerManager.Config decides. Each level method calls print, which checks OPEN, formats through
 * toString, hands the raw arguments to LOG_OUTPUT and writes the text in chunks. print always
 * returns a Tracer, which captures the current stack when OPEN_TRACE is set and does nothing
 * otherwise.
 */
package com.meta.p4n.trace;

import android.util.Log;

import com.meta.p4n.trace.interfaces.ILog;
import com.meta.p4n.trace.interfaces.ILogOutput;
import com.meta.p4n.trace.interfaces.Tracer;

public class Logger implements ILog {

    private String tag = LoggerManager.Const.DEFAULT_TAG;
    /**
     * This prefix is used only when printing through System.out/err, and setTag keeps it in step
     * with tag.
     */
    private String tagFull = "[" + tag + "] ";
    private static final int STRING_SPLIT_SIZE = 4000;

    public static ILog get(String tag) {
        return new Logger().setTag(tag);
    }

    @Override
    public ILog setTag(String tag) {
        this.tag = tag;
        this.tagFull = "[" + tag + "] ";
        return this;
    }

    private static boolean isNeedSkip(StackTraceElement stackTrace) {
        String className = stackTrace.getClassName();
        for (String cls : LoggerManager.Const.SKIP_TRACE_CLASSES) {
            if (cls.equals(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Leaves this instance unchanged; callers must use the returned shared no-op logger.
     */
    @Override
    public ILog close() {
        return LoggerManager.Const.CLOSED_LOGGER;
    }

    @Override
    public Tracer v(Object... msg) {
        return print(Log.VERBOSE, msg);
    }

    @Override
    public Tracer d(Object... msg) {
        return print(Log.DEBUG, msg);
    }

    @Override
    public Tracer i(Object... msg) {
        return print(Log.INFO, msg);
    }

    @Override
    public Tracer w(Object... msg) {
        return print(Log.WARN, msg);
    }

    @Override
    public Tracer e(Object... msg) {
        return print(Log.ERROR, msg);
    }

    @Override
    public Tracer a(Object... msg) {
        return print(Log.ASSERT, msg);
    }

    /**
     * The completion line is logged in finally, so it shows the elapsed milliseconds even if code
     * throws, and the exception still propagates. The returned Tracer belongs to the begin line.
     */
    @Override
    public Tracer t(String title, Runnable code) {
        long millis = System.currentTimeMillis();
        Tracer tracer;
        try {
            tracer = i(title, "begin");
            code.run();
        } finally {
            i(title, "complete with", (System.currentTimeMillis() - millis), "ms");
        }
        return tracer;
    }

    private Tracer getTracer() {
        // The stack is captured now but only formatted when the Tracer runs. Leading frames of
        // skipped classes are dropped, then every frame from the first other one goes to
        // System.err.
        if (LoggerManager.Config.OPEN_TRACE) {
            final StackTraceElement[] stackElement = Thread.currentThread().getStackTrace();
            return () -> {
                StringBuilder sb = new StringBuilder(512);
                boolean append = false;
                for (StackTraceElement element : stackElement) {
                    if (!append) {
                        if (isNeedSkip(element)) {
                            continue;
                        }
                        append = true;
                    }
                    sb.append('\t').append(element).append('\n');
                }
                System.err.println(sb);
            };
        } else {
            return LoggerManager.Const.EMPTY_TRACER;
        }
    }

    /**
     * The Tracer does not depend on OPEN, so a trace can still be printed while message output is
     * off.
     */
    Tracer print(int level, Object[] msg) {
        if (LoggerManager.Config.OPEN) {
            print0(level, msg);
        }
        return getTracer();
    }

    private void print0(int level, Object[] msg) {

        // toString gives null for a null or empty message array, which ends output here, before
        // LOG_OUTPUT is reached.
        StringBuilder string = toString(LoggerManager.Config.USE_SYSTEM_PRINT ? tagFull : "", msg);
        if (string == null) {
            return;
        }

        final ILogOutput logOutput = LoggerManager.Config.LOG_OUTPUT;
        if (logOutput != null) {
            // LOG_OUTPUT gets the raw argument array, not the formatted text with its prefix and
            // call-site suffix.
            logOutput.println(level, tag, msg);
        }

        if (LoggerManager.Config.USE_SYSTEM_PRINT) {
            // WARN, ERROR and ASSERT go to System.err; VERBOSE, DEBUG and INFO go to System.out.
            if (level >= Log.WARN) {
                printInPieces(string, System.err::println);
            } else {
                printInPieces(string, System.out::println);
            }
        } else {
            printInPieces(string, text -> Log.println(level, tag, text));
        }
    }

    private void printInPieces(StringBuilder string, PrintImpl impl) {
        // For example, 9000 characters print as 0-4000, 4000-8000 and 8000-9000, while exactly
        // 4000 takes the loop and prints one piece.
        if (string.length() < STRING_SPLIT_SIZE) {
            impl.print(string.toString());
        } else {

            int start = 0;
            while (start < string.length()) {
                final int size = start + STRING_SPLIT_SIZE;
                impl.print(string.substring(start, Math.min(size, string.length())));
                start = size;
            }
        }
    }

    private StringBuilder toString(String tag, Object[] msg) {

        if (msg == null || msg.length == 0) {
            return null;
        }
        final StringBuilder sb = new StringBuilder(128);
        sb.append(tag);

        for (Object o : msg) {
            // A space precedes each item once the builder holds text, so with an empty prefix the
            // first item has no leading space; null items append as "null".
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(o);
        }

        if (LoggerManager.Config.SHOW_FIRST_STACK) {
            // Appends only the first frame outside the skipped classes, the caller, as simple
            // class name, method, file (or ??? when it has none) and line.
            for (StackTraceElement trace : Thread.currentThread().getStackTrace()) {
                if (!isNeedSkip(trace)) {
                    String cls = trace.getClassName();
                    cls = cls.substring(cls.lastIndexOf('.') + 1);
                    String file = trace.getFileName();
                    sb.append(" >>>> ").append("[C]").append(cls).append("[M]").append(trace.getMethodName())
                            .append('(').append(file == null ? "???" : file).append(':').append(trace.getLineNumber())
                            .append(')');
                    break;
                }
            }
        }

        return sb;
    }

    private interface PrintImpl {
        void print(String msg);
    }
}
