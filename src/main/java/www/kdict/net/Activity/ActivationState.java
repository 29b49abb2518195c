/*
 * Caches activation status in static fields. load reads the stored user name and serial and asks
 * MainBridge for the token. It marks the pair valid only when both values are non-empty and
 * MainBridge.isMatch accepts them.
 */
package www.kdict.net.Activity;

import android.content.Context;

import www.kdict.net.bridge.MainBridge;

public class ActivationState {
    public static String serialNumber;
    public static String userName;
    public static String derivedKey="";
    public static boolean isValid=false;
    public static String machineCode;
    public static void load(Context con){
        CredentialStore.open(con);
        userName= CredentialStore.getUserName();
        serialNumber= CredentialStore.getSerialNumber();
        machineCode= MainBridge.getToken();
        // Missing values come back as empty strings, so either one empty resets derivedKey and
        // isValid without calling MainBridge.
        if (serialNumber.length()>0 && userName.length()>0){
            derivedKey= MainBridge.translate(userName, serialNumber);
            isValid= MainBridge.isMatch(userName, serialNumber);
        }else
        {
            isValid=false;
            derivedKey="";
        }
    }
}
