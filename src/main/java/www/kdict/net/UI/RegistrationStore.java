package www.kdict.net.UI;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a file of the app's files directory as a data stream: readBoolean(name) opens it and reads
 * the first value, readInt() and readString() read on in order. A missing or short file gives
 * false, 0 and "" instead of throwing.
 */
public class RegistrationStore {
    private final Context context;
    private DataInputStream in;

    public RegistrationStore(Context context) {
        this.context = context;
    }

    public boolean readBoolean(String name) {
        close();
        try {
            in = new DataInputStream(context.openFileInput(name));
            return in.readBoolean();
        } catch (IOException e) {
            close();
            return false;
        }
    }

    public int readInt() {
        if (in == null) {
            return 0;
        }
        try {
            return in.readInt();
        } catch (IOException e) {
            close();
            return 0;
        }
    }

    public String readString() {
        if (in == null) {
            return "";
        }
        try {
            return in.readUTF();
        } catch (IOException e) {
            close();
            return "";
        }
    }

    private void close() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            in = null;
        }
    }
}
