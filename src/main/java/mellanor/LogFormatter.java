/*
 * Formats log records as text. WARNING records give only the message; INFO records give a newline,
 * a timestamp and the message; other levels prefix their level name before that. Every record ends
 * with a newline.
 */
package mellanor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

final class LogFormatter extends Formatter
{
    private MellaNor toolkit;

    LogFormatter(MellaNor transferRef) {toolkit = transferRef;};

    @Override public final String format(LogRecord record)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        Calendar c = new GregorianCalendar();
        String op = (record.getLevel() == Level.WARNING || record.getLevel() == Level.INFO)
            ? "" : record.getLevel().toString();

        c.setTimeInMillis(record.getMillis());
        op = op + ((record.getLevel() == Level.WARNING) ? "" : ("\n"
            + formatter.format(c.getTime()) + " : " )
        ) + record.getMessage() + "\n";

        return op;
    };
};
