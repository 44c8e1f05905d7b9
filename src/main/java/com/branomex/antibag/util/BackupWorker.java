/*
 * Runs as a WorkManager job that either packs the app's data folder and journal database into a
 * zip archive or restores both from one, choosing the direction from the type string in its input
 * data. doWork reads the path and the optional password, calls exportData or importBackup, and on
 * success tells the static listener, which every worker instance shares. Import closes the
 * database before its file is overwritten. Export forces a WAL checkpoint before it copies the
 * database file.
 */
package com.branomex.antibag.util;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.branomex.antibag.App;
import com.branomex.antibag.data.journaldb.JournalDatabase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class BackupWorker extends Worker {
    public static final String TAG_BACKUP_UTILS = "TAG_BACKUP_UTILS";

    public static final String WORK_IMPORT_EXTRA = "WORK_IMPORT_EXTRA";
    public static final String WORK_EXPORT_EXTRA = "WORK_EXPORT_EXTRA";

    public static final String WORK_PATH_EXTRA = "WORK_PATH_EXTRA";
    public static final String WORK_PASSWORD_EXTRA = "WORK_PASSWORD_EXTRA";
    public static final String WORK_TYPE_EXTRA = "WORK_TYPE_EXTRA";


    /**
     * Archive of the current run; each export or import replaces it before using it.
     */
    private ZipFile backupFile;

    private static final String ZIP_NAME = "AntiBAG backup";
    private static final String ZIP_FORMAT = ".zip";

    /**
     * Static, so a listener set once reaches every later worker; it is called from the worker's
     * background thread, not the main thread.
     */
    private static BackupProgressListener mBackupProgressListener;

    public BackupWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // The settings screen registers itself here to hear when a backup is done.
    public static void setBackupProgressListener(BackupProgressListener pListener) {
        mBackupProgressListener = pListener;
    }

    @NonNull
    @Override
    public Worker.Result doWork() {


        // With no type in the input, neither branch runs and the work still reports success.
        String type = getInputData().getString(BackupWorker.WORK_TYPE_EXTRA);

        if (type != null) {
            try {
                if (type.equals(WORK_EXPORT_EXTRA)) {
                    String path = getInputData().getString(BackupWorker.WORK_PATH_EXTRA);
                    String password = getInputData().getString(BackupWorker.WORK_PASSWORD_EXTRA);

                    exportData(path, password);
                    if (mBackupProgressListener != null) {
                        mBackupProgressListener.onExportDone();
                    }
                }

                if (type.equals(WORK_IMPORT_EXTRA)) {
                    String path = getInputData().getString(BackupWorker.WORK_PATH_EXTRA);
                    String password = getInputData().getString(BackupWorker.WORK_PASSWORD_EXTRA);

                    importBackup(path, password);
                    if (mBackupProgressListener != null) {
                        mBackupProgressListener.onImportDone();
                    }
                }
            } catch (Exception e) {
                // Any exception from export or import, including zip and IO errors, ends the work
                // as failed and skips the listener callback, so the listener hears only of
                // finished runs.
                e.printStackTrace();
                return Worker.Result.failure();
            }
        }
        return Worker.Result.success();
    }

    public void importBackup(String zipPath, String password) throws IOException {
        File dbFileDirectory = App.getInstance().getDatabasePath(JournalDatabase.DATABASE_NAME).getParentFile();

        // Closing first means no open connection still holds the old file when the extracted one
        // replaces it.
        JournalDatabase.closeDatabase();

        App.getInstance().deleteCache();

        // A null password opens the archive without decryption; for an encrypted archive, a wrong
        // or missing password makes extraction throw, which doWork turns into failure.
        if (password == null) {
            backupFile = new ZipFile(zipPath);
        } else {
            backupFile = new ZipFile(zipPath, password.toCharArray());
        }
        // Extracts the entry named AntiBAG/ into the external files directory, then the database
        // file, which export stores by its bare name at the archive root, into the app's databases
        // folder.
        backupFile.extractFile("AntiBAG/", ConstUtils.EXTERNAL_FILES_DIRECTORY);
        backupFile.extractFile(JournalDatabase.DATABASE_NAME, dbFileDirectory.getAbsolutePath());
    }

    private void exportData(String zipPath, String password) throws ZipException {
        // Time stamp in the form hour.minute day.month.year, using the device locale, so two
        // exports get the same name only if they run in the same minute.
        String format = new SimpleDateFormat("HH.mm dd.MM.yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis()));

        // zipPath is treated as a directory, and the archive file is created inside it.
        File zipFile = new File(zipPath, ZIP_NAME + " " + format + ZIP_FORMAT);
        backupFile = new ZipFile(zipFile);

        // The password protects the archive only through encrypting parameters.
        ZipParameters parameters = new ZipParameters();
        // Without a password the entries are stored unencrypted with default parameters.
        if (password != null) {
            backupFile.setPassword(password.toCharArray());
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
        }

        // addFolder sets its folder into the parameters it is given, so it gets a copy.
        backupFile.addFolder(new File(ConstUtils.PATH_DIRECTORY), new ZipParameters(parameters));
        // Room writes ahead into journal_database-wal; the checkpoint moves every entry into the
        // file that the backup carries.
        try (Cursor checkpoint = JournalDatabase.getInstance().query("PRAGMA wal_checkpoint(FULL)", null)) {
            checkpoint.moveToFirst();
        }
        // Added last and with the original parameters, so the database is encrypted the same way
        // as the folder.
        backupFile.addFile(App.getInstance().getDatabasePath(JournalDatabase.DATABASE_NAME).getAbsolutePath(), parameters);
    }


    public interface BackupProgressListener {
        void onImportProgressChanged(int percent);

        void onExportProgressChanged(int percent);

        void onImportDone();

        void onExportDone();
    }
}
