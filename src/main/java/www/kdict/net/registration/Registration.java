package www.kdict.net.registration;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The legacy registration file (MainBridge.getAddress(), files/reg): a data stream whose first
 * value is the registered flag.
 */
public class Registration {

    /**
     * True when the file at address exists and its first value is true.
     */
    public boolean isRegistered(String address) {
        if (address == null || !new File(address).isFile()) {
            return false;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(address));
            return in.readBoolean();
        } catch (IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file at address; false when it is still there afterwards.
     */
    public boolean remove(String address) {
        if (address == null) {
            return true;
        }
        File file = new File(address);
        return !file.exists() || file.delete();
    }
}
