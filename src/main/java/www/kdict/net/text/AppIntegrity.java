/*
 * Runs self-checks when given the running activity as context: a value derived from the signing
 * certificate hash is compared with a code from MainActivity, and stored CRCs of listed APK
 * entries are compared with the installed package's, and either mismatch finishes the activity. It
 * also copies a "reg" file into this app's files directory from the data directory of one of two
 * other packages, when that package is installed and the file is missing here. All methods are
 * static; checksum is the only shared state, set as a side effect of the signature check.
 */
package www.kdict.net.text;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import www.kdict.net.MainActivity;
import www.kdict.net.R;

public class AppIntegrity {
    /**
     * Set by verifySignature from the signature hash; it stays 0 until that method has run.
     */
    public static long checksum;

    public static void verifySignature(Context context) {
        // The context must be a MainActivity; any other context throws ClassCastException here,
        // before the try block.
        MainActivity mainActivity = (MainActivity) context;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            int hash = packageInfo.signatures[0].hashCode();
            // The test is hash < -1, so -1 stays -1 while other negative values are negated;
            // Integer.MIN_VALUE negates to itself.
            if (hash < -1) hash = hash * -1;
            // offsetOf uses int arithmetic and can wrap on overflow; for example hash 10 gives
            // offsetOf 5*10=50 and checksum 10-50/2=-15.
            checksum = hash - offsetOf(hash) / 2;
            // A mismatch finishes the activity; a failed package lookup only prints the stack
            // trace and leaves the activity running.
            if (offsetOf(hash) != mainActivity.getIntegrityCode()) {
                mainActivity.finish();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Integer division truncates before the multiply, so 7 gives 3*7=21.
     */
    private static int offsetOf(int input) {// half of input, times input
        return (input / 2) * input;
    }

    public static void migrateRegistration(Context context) {
        File newFile = null;
        File oldFile = null;
        // The second package is checked only when the first is not installed, so at most one
        // source file is copied.
        if (isPackageInstalled(context, "kd.exampledict")) {
            try {
                newFile = new File(getDataDir(context, "www.kdict.net") + "/files" + File.separator, "reg");
                oldFile = new File(getDataDir(context, "kd.exampledict") + "/files" + File.separator, "reg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // check file exist
            boolean oldFileExist = false;
            // oldFile stays null when the data directory lookup threw, which leaves oldFileExist
            // false and skips the copy.
            if (oldFile != null) {
                oldFileExist = oldFile.exists();
            }

            boolean newFileExist = newFile.exists();
            // The copy runs only when the old file exists and the new one does not, so an existing
            // reg file here is never overwritten.
            if (!newFileExist & oldFileExist) {
                try {
                    copyFile(oldFile, newFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else
            if (isPackageInstalled(context, "info.exampledict")) {
                try {
                    newFile = new File(getDataDir(context, "www.kdict.net") + "/files" + File.separator, "reg");
                    oldFile = new File(getDataDir(context, "info.exampledict") + "/files" + File.separator, "reg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // check file exist
                boolean oldFileExist = false;
                if (oldFile != null) {
                    oldFileExist = oldFile.exists();
                }

                boolean newFileExist = newFile.exists();
                if (!newFileExist & oldFileExist) {
                    try {
                        copyFile(oldFile, newFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
    }

    /**
     * Opens the APK at the package code path and returns the CRC-32 recorded for the named entry.
     */
    private static long getEntryCrc(Context context, String entry) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getPackageCodePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        ZipEntry zipEntry = zipFile.getEntry(entry);
        return zipEntry.getCrc();
    }

    /**
     * Returns true when the entry's recorded CRC differs from entryCrc; the APK is opened again on
     * every call.
     */
    private static Boolean isEntryModified(Context context, String entry, long entryCrc) {
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getPackageCodePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        ZipEntry zipEntry = zipFile.getEntry(entry);
        long origCrc = zipEntry.getCrc();
        if (origCrc != entryCrc)
            return true;


        return false;
    }

    public static void verifyLibraries(Context context) {
        // The two arrays are paired by index: crc[x] holds the expected CRC of entry item[x] as a
        // decimal string, parsed with Long.parseLong.
        final String[] item = context.getResources().getStringArray(R.array.lib_array_name);
        final String[] crc = context.getResources().getStringArray(R.array.lib_array_crc);

        for (int x = 0; x < item.length; x++) {
            System.out.println(item[x] + ":" + getEntryCrc(context, item[x]));
            // The loop stops at the first modified entry after finishing the activity, so later
            // entries are not checked.
            if (isEntryModified(context, item[x], Long.parseLong(crc[x]))) {
                AppCompatActivity ac = (AppCompatActivity) context;
                ac.finish();
                break;
            }
        }

    }


    /**
     * The lookup serves only as an existence test: NameNotFoundException means the package is not
     * installed.
     */
    private static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    private static String getDataDir(Context context, String packagename) throws Exception {
        // Reads dataDir from the named package's ApplicationInfo; the lookup throws
        // NameNotFoundException when the package is absent.
        ApplicationInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(packagename, 0).applicationInfo;
        return info.dataDir;
    }

    private static void copyFile(File src, File dst) throws IOException {
        // dst is created or truncated, then filled in 1024-byte chunks; both streams are closed
        // after the loop.
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);
        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int length;
        while ((length = in.read(buf)) > 0) {
            out.write(buf, 0, length);
        }
        in.close();
        out.close();
    }
}
