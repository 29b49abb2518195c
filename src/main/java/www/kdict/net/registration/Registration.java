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
        try (DataInputStream in = new DataInputStream(new FileInputStream(address))) {
            return in.readBoolean();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the file at address.
     */
    public void remove(String address) {
        new File(address).delete();
    }
}
