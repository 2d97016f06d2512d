/*
 * Runs a station backup as a simple job: run hands off to runBackup, which makes sure the ^backups
 * directory exists, has the backup service zip the station into a .dist file named by
 * backupFileName, and appends a backup record with timestamp, host, path and user. Whether the
 * backup succeeds or throws, the finally block subscribes the completion subscriber to this job. A
 * later change of the job state to a complete state then reports success or failure to the
 * callback given at construction, and the subscriber unsubscribes itself.
 */
package com.honeywell.point.data.manager.jobs;

import com.tridium.backup.BBackupRecord;

import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.backup.BBackupService;
import javax.baja.file.BFileSystem;
import javax.baja.file.FilePath;
import javax.baja.job.BJob;
import javax.baja.job.BJobState;
import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.Context;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Subscriber;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BBackupStationJob extends BSimpleJob {
    public static final Type TYPE = Sys.loadType(BBackupStationJob.class);

    @Override
    public Type getType() {
        return TYPE;
    }

    private String backupName;
    /**
     * Holds the callback supplied at construction; with the no-argument constructor the callback
     * is null, so completion is observed but nobody is notified.
     */
    private BackupCompletionSubscriber completionSubscriber;

    private static final Logger logger = Logger.getLogger("easyDatabaseManager");

    public interface IJobCompleteCallback {
        void success();
        void failed();
    }

    /**
     * With backupName null, backupFileName falls back to a generated station-and-time name.
     */
    public BBackupStationJob(){
        backupName = null;
        completionSubscriber = new BackupCompletionSubscriber((IJobCompleteCallback)null);
    }

    public BBackupStationJob(String backupName, IJobCompleteCallback callback) {
        this.backupName = backupName;
        this.completionSubscriber = new BackupCompletionSubscriber(callback);
    }

    @Override
    public void run(Context context) throws Exception {

        runBackup(context);
    }

    /**
     * The work runs inside doPrivileged so the directory, file and service access use this code's
     * own permissions. A ServiceNotFoundException reaching here is rethrown. Other exceptions are
     * logged at FINER and rethrown so the job ends as failed.
     */
    private void runBackup(Context context) throws Exception {
        try{
            AccessController.doPrivileged((PrivilegedExceptionAction<Void>) () -> {
                // Creating the directory first gives makeFile a parent folder to write the backup
                // into.
                BFileSystem.INSTANCE.makeDir(new FilePath("^backups"));

                BBackupService backupService = (BBackupService) Sys.getService(BBackupService.TYPE);
                FilePath backupPath = new FilePath("^backups/" + backupFileName());
                backupService.zip(this, BFileSystem.INSTANCE.makeFile(backupPath).getOutputStream(), true);
                BBackupRecord record = new BBackupRecord();
                record.setTimestamp(BAbsTime.make());
                record.setHost("127.0.0.1");
                record.setPath(backupPath.toString());
                // The record's user is taken from the context the job was run with.
                record.setUser(context.getUser().getUsername());
                record.append(backupService);
                return null;
            });
        }
        catch(ServiceNotFoundException e){
            // Placed before the general Exception catch so a missing backup service gets its own
            // log message before being rethrown unchanged.
            if(logger.isLoggable(Level.FINER))
                logger.log(Level.FINER,"BBackupService not found for the station.",e);
            throw e;
        }
        catch(PrivilegedActionException e){
            if(logger.isLoggable(Level.FINER))
                logger.log(Level.FINER,"Privileged Action Exception.",e);
            // Unwraps the exception thrown inside the privileged action, so the job fails with the
            // original cause rather than the wrapper.
            throw e.getException();
        }
        catch(Exception e){
            if(logger.isLoggable(Level.FINER))
                logger.log(Level.FINER,"Station Backup Exception.",e);
            throw e;
        }
        finally {
            // Runs after both success and failure, so the callback still learns the outcome when
            // the backup throws.
            completionSubscriber.subscribe(this);
        }
    }



    /**
     * An empty or null name gives backup_<station>_<yyMMdd_HHmm_ss>.dist; "nightly" becomes
     * "nightly.dist" and "nightly.dist" is kept as is, so the extension is never doubled.
     */
    private String backupFileName() {
        if ((backupName == null) || backupName.equals("")) {
            String timeName = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMdd_HHmm_ss"));
            return String.format("backup_%s_%s.dist", Sys.getStation().getStationName(), timeName);
        }

        if (backupName.endsWith(".dist"))
            return backupName;

        return String.format("%s.dist", backupName);
    }

    private class BackupCompletionSubscriber extends Subscriber {
        private BBackupStationJob.IJobCompleteCallback callback;

        private BackupCompletionSubscriber(BBackupStationJob.IJobCompleteCallback callback) {
            this.callback = callback;
        }

        /**
         * Notifies the callback once the job state of a backup job becomes complete.
         */
        @Override
        public void event(BComponentEvent event) {
            // Events from any other kind of component are ignored.
            if(!(event.getSourceComponent() instanceof BBackupStationJob))
                return;

            BBackupStationJob backupJob = (BBackupStationJob) event.getSourceComponent();
            // Only a property change of jobState to a complete state counts; running or other
            // intermediate states fall through untouched.
            if((event.getId() == BComponentEvent.PROPERTY_CHANGED)
                    && event.getSlot().equals(BJob.jobState)
                    && ((BJobState) event.getValue()).isComplete()){

                // Every complete state other than SUCCESS is reported as a failure.
                if(((BJobState) event.getValue()).getOrdinal() == BJobState.SUCCESS)
                    notifyResult(true);
                else
                    notifyResult(false);

                // Unsubscribing here makes the callback fire once per subscription.
                unsubscribe(backupJob);
            }

        }

        /**
         * A null callback turns the notification into a no-op.
         */
        private void notifyResult(boolean succeeded) {
            if (callback == null)
                return;

            if (succeeded)
                callback.success();
            else
                callback.failed();
        }
    }
}
