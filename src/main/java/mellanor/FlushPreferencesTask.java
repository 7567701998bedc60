/*
 * Flushes the shared MellaNor preferences to their backing store when run, ignoring
 * BackingStoreException.
 */
package mellanor;

import java.util.prefs.BackingStoreException;

final class FlushPreferencesTask implements Runnable
{
    @Override public final void run()
    {
        try {MellaNor.prefs.flush();}
        catch (BackingStoreException ex) {;};
    };
};
