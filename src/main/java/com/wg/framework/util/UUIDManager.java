/*
 * Gives each app installation a random UUID string that is written once to a file in the app's
 * private files directory, then read back and kept in a static field for later calls.
 */
package com.wg.framework.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.UUID;

public class UUIDManager {

    // Static Members
    // ==============

    /**
     * The tag used to log to adb console.
     **/
    private static final String TAG = UUIDManager.class.getSimpleName();

    // Cached installation ID
    private static String sID = null;

    // Name of the file holding the ID that's unique to the installation of the app
    private static String instalationFileName = "INSTALLATION";


    /**
     * Synchronized so that concurrent first calls cannot both create the file; once sID is set,
     * later calls return it without touching disk, even if the file name is changed afterwards.
     */
    public synchronized static String getUUID(Context context) throws Throwable {
        if (sID == null) {
            File installation = new File(
                    context.getFilesDir(), instalationFileName);
            if (!installation.exists()) {
                writeInstallationFile(installation);
            }
            sID = readInstallationFile(installation);
        }
        return sID;
    }

    public static String readInstallationFile(File installation) throws Throwable {
        RandomAccessFile f = new RandomAccessFile(installation, "r");
        // The whole file content, sized by its length, becomes the ID.
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    public static void writeInstallationFile(File installation) throws Throwable {
        FileOutputStream out = new FileOutputStream(installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }

    /**
     * Writes the static name shared by every instance; it only matters before getUUID has cached
     * sID.
     */
    public void setUUIDFileName(String instalationFileName) {
        UUIDManager.instalationFileName = instalationFileName;
    }

    public String getUUIDFileName() {
        return instalationFileName;
    }



}
