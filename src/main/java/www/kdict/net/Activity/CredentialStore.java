/*
 * Wraps one private SharedPreferences file holding the user name and serial. open must run before
 * any getter or saveCredentials, because those use the static prefs directly. Later open calls
 * keep the first instance.
 */
package www.kdict.net.Activity;

import android.content.Context;
import android.content.SharedPreferences;

public class CredentialStore {
    private static SharedPreferences prefs;

    public static void open(Context con){
        if(prefs==null){
            prefs= con.getSharedPreferences("keypreference" , Context.MODE_PRIVATE);
        }
    }

    public static String getUserName(){
        // A missing key gives an empty string, which callers test with length()>0.
        if (prefs.contains("UserName")){
            return prefs.getString("UserName", "");
        }
        return "";
    }

    public static String getSerialNumber(){
        if (prefs.contains("SerialNumber")){
            return prefs.getString("SerialNumber", "");
        }
        return "";
    }

    /**
     * Both keys are written in one editor, so the name and serial are stored together.
     */
    public static void saveCredentials(String userName, String serialNumber){
        SharedPreferences.Editor editor= prefs.edit();
        editor.putString("UserName", userName);
        editor.putString("SerialNumber", serialNumber);
        editor.apply();
        editor.commit();
    }

}
