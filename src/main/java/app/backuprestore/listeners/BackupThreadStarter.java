/*
 * Runnable whose run starts the given thread; a Thread can be started only once, so a second run
 * throws IllegalThreadStateException.
 */
package app.backuprestore.listeners;

import com.brimemex.keepnote.backuprestore.BackupRestoreActivity;

public class BackupThreadStarter implements Runnable {
    public final Thread thread;

    public BackupThreadStarter(BackupRestoreActivity activity, Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {this.thread.start();}
}
