/*
 * A static facade over one shared RegistrationStore: register must run first, because it creates
 * the store that every getter reads from.
 */
package www.kdict.net.UI;

import android.content.Context;

public class RegistrationUtil {
    static private RegistrationStore store;

    static public boolean register(Context context) {
        store = new RegistrationStore(context);
        return store.readBoolean("reg");
    }
    /**
     * Zero and negative stored values are both returned as 0.
     */
    static public int getStoredValue() {
        int retVal = store.readInt();
        if (retVal > 0) {
            return retVal;
        } else
            return 0;
    }

    static public String getPrimaryString() {
        return store.readString();
    }
    static public String getSecondaryString() {
        return store.readString();
    }
    static public String getTertiaryString() {
        return store.readString();
    }
}
