package gov.va.med.hds.cd.mum.update;

import gov.va.med.hds.cd.mum.IMUMConstants;
import gov.va.med.hds.cd.mum.boot.IStatusNotifier;
import gov.va.med.hds.cd.mum.boot.SilentAbortException;
import gov.va.med.hds.cd.mum.boot.UpdateAuthorizationFailureException;
import gov.va.med.hds.cd.mum.utils.ChecksumCalculator;
import gov.va.med.hds.cd.mum.utils.MUMUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The PluginUpdater is responsible for the mechanics of updating plugin files on the local machine.
 * Needed files are copied from the remote plugin directory into a local "updates" directory, their
 * checksums are verified, and they are then moved into the final plugin directory.
 */
public class PluginUpdater implements IPluginUpdater, IUpdateConstants {
    
    /**
     * Instances are created through the update factory only.
     */
    protected PluginUpdater() {
        // do nothing except protect
    }

    /**
     * Assume that all preparatory work has finished and begins update of the plugin.
     * The given plugin spec already has the needed updates assigned.
     * @param fromPluginDir the root of the remote plugin directory from which the plugin is updated.
     * @param toPluginDir the root of the local plugin directory to which the plugin is updated.
     * @param plugin the corresponding plugin spec used for the update which has already had the needed
     *        updates assigned. 
     * @return updated plugin files on the local machine
     * @throws UpdateException if there is a problem updating the plugin.
     */
    public File[] update(URL fromPluginDir, File toPluginDir, IPluginSpec plugin)
    	throws UpdateException, UpdateAuthorizationFailureException {
        // Any null argument is rejected up front, before any state changes.
        if (fromPluginDir == null || plugin == null || toPluginDir == null) {
            throw new NullPointerException();
        }
        
        // updateDirectory is set only by beginUpdate, so updates are allowed only between
        // beginUpdate and endUpdate.
        if (!updating) throw new UpdateException(
                "beginUpdate must be called before updates are allowed");
            
        notify(plugin);
        // The staging location is <root>/updates/<plugin directory>.
        final File pluginDir = new File(updateDirectory, plugin.getDirectory());
        
        try {
            if (!pluginDir.exists()) {
                pluginDir.mkdirs();
            }
        } catch (SecurityException e) {
            throw new UpdateException(IMUMConstants.WRITE_FAILURE_ERROR, e);
        }
        
        // Final paths are computed for every entry. cleanUp later sets the entries for unchanged
        // files to null, so the returned array holds only the files that were replaced.
        final File[] results = getResults(plugin, toPluginDir);        
        final File[] updates = getUpdates(plugin, updateDirectory);
        
        // Files are copied and verified before cleanUp touches the final directory. A failed copy
        // therefore leaves the installed plugin as it was.
        copyPlugin(fromPluginDir, pluginDir, plugin, updates);
        cleanUp(plugin, pluginDir, new File(toPluginDir, plugin.getDirectory()), results, updates);
        
        if (updateDirectory.exists()) {
            // File.delete removes a directory only when it is empty.
            updateDirectory.delete();
        }
        
        return results;
    }

    /**
     * Cleanly prepare the class for update tasks. This method should be called before any calls
     * to update. A call to this method should be followed by one to endUpdate.
     * @param rootDirectory the root directory of the plugins -- must be valid and writable
     * @param message the message shown with the progress bar
     * @param notifier the object responsible for notifying the updates happening
     * @param size the total size shown by the progress bar
     * @throws UpdateException if the update cannot proceed because of permission or other considerations.
     */
    public void beginUpdate(File rootDirectory, String message,
            IStatusNotifier notifier, long size) throws UpdateException {
        if (updating) throw new UpdateException(
                "endUpdate must be called before calling beginUpdate again");
        
        // If this throws, updating stays false and the notifier is left untouched.
        validateUpdateAuthority(rootDirectory);
        
        this.notifier = notifier;
        if (notifier != null) {
            notifier.beginDisplayUpdate();
            // The finally block guarantees that endDisplayUpdate pairs with beginDisplayUpdate
            // even if a display call throws.
            try {
                notifier.showCancelButton(true);
                notifier.setCancelMessage("Canceling Plug-in Update...");
                notifier.showProgressBar(size, message);
            } finally {
                notifier.endDisplayUpdate();
            }
        }
        updating = true;
    }

    /**
     * Clear all notifiers and listeners in preparation for the next update. This enhances the likelihood
     * that the update object will behave in a predictable manner.
     * @param notifier only pass null if immediate notification is not required.
     */
    public void endUpdate(IStatusNotifier notifier) {
        if (updating) {
            // The whole updates tree is deleted, including the "updating" flag file, which
            // releases the lock for other runs.
            MUMUtils.deleteTree(updateDirectory);
            if (notifier != null) {
                notifier.beginDisplayUpdate();
                try {
                    notifier.showCancelButton(false);
                    notifier.displayMessage(null);
                    notifier.hideProgressBar();
                } finally {
                    notifier.endDisplayUpdate();
                }
            }
            updating = false;
        }
    }

    /**
     * Based on the presence of a file to prevent update collisions and write authority,
     * determine if update authorization is allowed or not. If it exists, an UpdateException
     * is thrown.
     * @param root the root plugin directory 
     * @throws UpdateException if the update is not authorized.
     */
    private void validateUpdateAuthority(File root) throws UpdateException {
        updateDirectory = new File(root, "updates");
        File flagFile = new File(updateDirectory, "updating");
        
        if (flagFile.exists()) {
            // if less than 12 hours old jut get out of here
            if (flagFile.lastModified() >= System.currentTimeMillis() - (12 * 60 * 60 * 1000)) {
                throw new UnauthorizedUpdateException(UPDATE_IN_PROGRESS_ERROR);
            } else {
                flagFile.delete(); // it may have been left from a crash
            }
        }
        
        if (!updateDirectory.exists()) {
            updateDirectory.mkdirs();
            // mkdirs can fail without throwing, so the directory is checked again with exists.
            if (!updateDirectory.exists()) throw new UpdateException(
                    "Cannot create update directory-:" + updateDirectory.getName());
        }
        
        // signal intent and make sure it can be written to
        try {
            if (!flagFile.createNewFile()) {
                throw new UnauthorizedUpdateException(UPDATE_IN_PROGRESS_ERROR);
            }
            // If endUpdate is never reached, the flag file is removed when the JVM exits.
            flagFile.deleteOnExit();
        } catch (IOException e) {
            // if the file cant even be created here the directory is not writable
            throw new UpdateException(IMUMConstants.WRITE_FAILURE_ERROR, e);
        }
    }
    
    /**
     * Copies the plugin from the remote location to the local update location. Verifies the accuracy.
     * @param fromPluginDir the root of the remote plugin directory from which the plugin is updated.
     * @param pluginDir the local update directory of the plugin
     * @param plugin the corresponding plugin spec used for the update which has already had the needed
     *        updates assigned.
     * @param updates the local update files, null where no update is needed
     * @throws UpdateAuthorizationFailureException if a file cannot be written
     */
    private void copyPlugin(URL fromPluginDir, File pluginDir, IPluginSpec plugin, File[] updates)
    	throws UpdateException, UpdateAuthorizationFailureException {
        int count = 0;
        boolean copying = true;
        
        // There are at most three full attempts, and each retry copies every marked file again.
        // The third failed verification throws UpdateException.
        while (copying) {
            copyFiles(plugin, fromPluginDir, updates);
            if (listener != null) {
                // The listener is called after every attempt, including attempts that later fail
                // verification.
                listener.copiedToUpdateFolder(plugin);
            }
            copying = copiedFilesInvalid(updates, plugin);
            if (copying) {
                clearUpdates(updates);
                if (pluginDir.exists()) {
                    pluginDir.delete(); // only deletes if empty
                }
                
                if (++count >= 3) throw new UpdateException("Failure updating plugin "
                        + plugin.toString() + COPY_FAILED_REASON);
            }
        }
    }
    
    private void clearUpdates(File[] updates) {
        if (updates != null && updates.length > 0) {
            for (int i = 0; i < updates.length; i++) {
                if (updates[i] != null && updates[i].exists()) {
                    updates[i].delete();
                }
            }
        }
    }

    private boolean copiedFilesInvalid(File[] updates, IPluginSpec plugin) {
        boolean invalid = false;
        
        // compare the checksum of each copied file with the specification
        for (int i = 0; i < plugin.getFileCount(); i++) {
            // Only files copied in this round are checked, and the first mismatch stops the check.
            if (updates[i] != null) {
                SpecFileEntry entry = plugin.getFile(i);
                try {
                    // calc is shared by the instance: calcCRC must run before getValue is read.
                    calc.calcCRC(updates[i].toURL());
                } catch (MalformedURLException e) {
                    invalid = true;
                    break;
                }
                if (entry.getCRC() != calc.getValue()) {
                    invalid = true;
                    break;
                }
            }
        }
        
        if (invalid) {
            // Before a retry, the notifier is given each entry's size through
            // updateProgressBarMax.
            for (int i = 0; i < plugin.getFileCount(); i++) {
                SpecFileEntry entry = plugin.getFile(i);
                if (notifier != null) {
                    notifier.updateProgressBarMax(entry.getSize());
                }
            }
        }
        
        return invalid;
    }

    private void copyFiles(IPluginSpec plugin, URL fromPluginDir, File[] updates)
    	throws UpdateException, UpdateAuthorizationFailureException {
        // The trailing slash lets the source directory be appended directly.
        final String fromPlugin = assignWithTrailingSlash(fromPluginDir.toString());
        for (int i = 0; i < plugin.getFileCount(); i++) {
            SpecFileEntry entry = plugin.getFile(i);
            if (entry.getUpdate()) {
                // The source path uses the source directory, which defaults to the directory. The
                // target path uses the directory itself.
                copyURL(getSourceURL(plugin, fromPlugin, entry), updates[i]);
            }
        }
    }

    private URL getSourceURL(IPluginSpec plugin, String fromPlugin, SpecFileEntry entry) 
    	throws UpdateException {
        // buf is shared with getTargetFile and assignWithTrailingSlash. Each of them clears it and
        // copies out a String before returning. Example: "file:/srv/plugins/" + "foo_1.0" + "/" +
        // "a.jar".
        buf.setLength(0);
        buf.append(fromPlugin);
        buf.append(plugin.getSourceDirectory());
        buf.append('/');
        buf.append(entry.getFileName());
        try {
            return MUMUtils.newURL(buf.substring(0, buf.length()));
        } catch (MalformedURLException e) {
            throw new UpdateException(e);
        }
    }

    private File[] getUpdates(IPluginSpec plugin, File update) {
        final String toPlugin = assignWithTrailingSlash(
                update.toString());  
        final File[] updates = new File[plugin.getFileCount()];
        for (int i = 0; i < plugin.getFileCount(); i++) {
            final SpecFileEntry entry = plugin.getFile(i);
            if (entry.getUpdate()) {
                updates[i] = getTargetFile(plugin, toPlugin, entry);
            } else {
                updates[i] = null;  
            }
        }
        return updates;
    }

    private File[] getResults(IPluginSpec plugin, File toPluginDir) {
        final String finalToPlugin = assignWithTrailingSlash(toPluginDir.toString());
        final File[] results = new File[plugin.getFileCount()];
        for (int i = 0; i < plugin.getFileCount(); i++) {
            final SpecFileEntry entry = plugin.getFile(i);
            results[i] = getTargetFile(plugin, finalToPlugin, entry);
        }
        return results;
    }

    private void cleanUp(IPluginSpec plugin, File pluginDir, File finalPluginDir, File[] results,
            File[] updates) throws UpdateException {
        boolean bad = false;
        boolean erase = false;
        
        File[] exclude = new File[results.length];
        
        // Final paths of unchanged files go into exclude so deleteTree keeps them. Every other
        // file in the final directory is removed, including files the spec no longer lists.
        for (int i = 0; i < results.length; i++) {
            if (updates[i] == null) {
                exclude[i] = results[i];
                results[i] = null;
            } else {
                exclude[i] = null;
            }
        }
        
        MUMUtils.deleteTree(finalPluginDir, exclude);
        // The directory is recreated because deleteTree may have removed it.
        finalPluginDir.mkdirs();
        
        for (int i = 0; i < results.length; i++) {
            if (updates[i] != null) {
                // A failed move marks the update bad and removes the staged copy.
                if (!updates[i].renameTo(results[i])) {
                    bad = true;
                    if (updates[i].exists()) {
                        updates[i].delete();
                    }
                } else {
                    erase = true;
                }
            }
        }
        
        // delete the update directory -- safe because only empty or remaining duplicates
        // will be deleted
        if (pluginDir.exists()) {
            pluginDir.delete();
        }

        
        if (bad) {
            // If some files moved and others did not, the whole final directory is removed,
            // including kept files, so no mixed set of old and new files remains.
            if (erase) {
                MUMUtils.deleteTree(finalPluginDir);
            }
            UpdateManagerFactory.newUpdateNotifier().fatalErrorMessage(
                    ERROR_MOVING_PLUGIN_FILES + plugin.toString());
            throw new SilentAbortException();
        }
    }

    private File getTargetFile(IPluginSpec plugin, String toPlugin, SpecFileEntry entry) {
        buf.setLength(0);
        buf.append(toPlugin);
        buf.append(plugin.getDirectory());
        buf.append('/');
        buf.append(entry.getFileName());

        // java.io.File accepts '/' as a separator on Windows as well.
        return new File(buf.substring(0, buf.length()));
    }
    
    private String assignWithTrailingSlash(String txt) {
        buf.setLength(0);
        buf.append(txt);
        // An empty string makes charAt(-1) throw. Example: "/opt/mum" becomes "/opt/mum/".
        if (buf.charAt(buf.length() - 1) != '/') {
            buf.append('/');
        }
        return buf.substring(0, buf.length());
    }

    private void copyURL(URL from, File to) 
    	throws UpdateException, UpdateAuthorizationFailureException {
        try {
            if (to.exists()) {
                to.delete();
            }
            to.getParentFile().mkdirs();
            
            in = new BufferedInputStream(from.openConnection().getInputStream());
            // The streams are held in fields so that close can release them on every exit path.
            out = new BufferedOutputStream(new FileOutputStream(to));
            
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
                notify(bytesRead);
                // Cancellation is checked after each chunk of up to 16 KB.
                if (notifier != null && notifier.isCanceled()) {
                    close(true);
                    throw new SilentAbortException();
                }
            }
        } catch (IOException e) {
            // Any IOException from opening, reading or writing closes the streams quietly, deletes
            // the partial file, and is reported as UpdateAuthorizationFailureException.
            try {
                close(false);
                if (to.exists()) {
                    to.delete();
                }
            } catch (Exception ex) {
                // swallow
            }
            
            throw new UpdateAuthorizationFailureException(IMUMConstants.WRITE_FAILURE_ERROR, e);
        }

        // On the normal path, a failed flush or close throws UpdateException and the copied file
        // is left in place.
        close(true);
    }

    private void close(boolean throwException) throws UpdateException {
        Exception ex = null;
        // Both streams are always closed and cleared. If both fail, only the later exception is
        // reported.
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                ex = e;
            }
            in = null;
        }
        if (out != null) {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                ex = e;
            }
            out = null;
        }
        if (throwException && ex != null) throw new UpdateException(
                ex.getMessage(), ex);
    }

    /**
     * Assign a listener to be notified whenever something interesting happens.
     * @param listener the listener -- may be null
     */
    public void assignUpdateListener(IUpdateListener listener) {
        this.listener = listener;
    }
    

    private void notify(IPluginSpec spec) {
        if (notifier != null) {
            // With a name, the message is the name, a carriage return, then "(ID vVersion)".
            // Without a name, only "ID vVersion" is shown. This local buffer hides the shared
            // field.
            final StringBuffer buf = new StringBuffer();
            boolean parens = false;
            if (spec.getName() != null) {
                buf.append(spec.getName());
                parens = true;
            }
            
            if (parens) {
                buf.append('\r');
                buf.append("(");
            }
            
            buf.append(spec.toString());
            
            if (parens) {
                buf.append(")");
            }
            
            notifier.updateProgressMessage(buf.toString());
        }
    }
        
    private void notify(long size) {
        if (notifier != null) {
            notifier.updateProgressBar(size);
        }
    }
    
    /**
     * The copy buffer is 16384 bytes, reused for every file.
     */
    private int MAX_BUF_SIZE = 1024 * 16;
    private byte buffer[] = new byte[MAX_BUF_SIZE];
    private InputStream in;
    private OutputStream out;
    
    private IStatusNotifier notifier;  
    private IUpdateListener listener;
    private StringBuffer buf = new StringBuffer();
    private ChecksumCalculator calc = new ChecksumCalculator();
    
    private boolean updating;
    private File updateDirectory;
}
