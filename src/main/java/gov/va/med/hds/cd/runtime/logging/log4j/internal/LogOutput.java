package gov.va.med.hds.cd.runtime.logging.log4j.internal;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Routes what is printed to <code>System.out</code> and <code>System.err</code> into log4j as
 * well: each completed line is logged, at INFO to the logger "System.out" and at ERROR to the
 * logger "System.err". The text still reaches the original streams.
 */
public class LogOutput {

    private static PrintStream originalOut;
    private static PrintStream originalErr;

    /**
     * Replaces System.out and System.err; a second install does nothing.
     */
    public static synchronized void install() {
        if (originalOut != null) {
            return;
        }
        originalOut = System.out;
        originalErr = System.err;
        System.setOut(new PrintStream(new LineLogger(originalOut, "System.out", Level.INFO), true));
        System.setErr(new PrintStream(new LineLogger(originalErr, "System.err", Level.ERROR), true));
    }

    /**
     * Tells whether install has replaced the streams.
     */
    static synchronized boolean isInstalled() {
        return originalOut != null;
    }

    /**
     * Puts back the streams that install replaced.
     */
    public static synchronized void uninstall() {
        if (originalOut == null) {
            return;
        }
        System.out.flush();
        System.err.flush();
        System.setOut(originalOut);
        System.setErr(originalErr);
        originalOut = null;
        originalErr = null;
    }

    /**
     * Copies bytes to the original stream and logs each line. Output made while a line is being
     * logged (e.g. by a console appender) only goes to the original stream.
     */
    private static class LineLogger extends OutputStream {
        private static final ThreadLocal LOGGING = new ThreadLocal();

        private PrintStream target;
        private Logger logger;
        private Level level;
        private ByteArrayOutputStream line = new ByteArrayOutputStream();

        LineLogger(PrintStream target, String loggerName, Level level) {
            this.target = target;
            this.logger = Logger.getLogger(loggerName);
            this.level = level;
        }

        public void write(int b) {
            target.write(b);
            if (LOGGING.get() != null) {
                return;
            }
            String text = null;
            synchronized (this) {
                if (b != '\n') {
                    line.write(b);
                    return;
                }
                text = line.toString();
                line.reset();
            }
            if (text.endsWith("\r")) {
                text = text.substring(0, text.length() - 1);
            }
            // logged outside the lock, so a thread inside an appender can still print
            LOGGING.set(Boolean.TRUE);
            try {
                logger.log(level, text);
            } finally {
                LOGGING.set(null);
            }
        }

        public void flush() {
            target.flush();
        }
    }
}
