/*
 * Converts AdData to and from a hex string. encode writes the four fields as JSON and AES-encrypts
 * that text with the given key; decode reverses this.
 */
package www.kdict.net.ad.data;

import org.json.JSONException;
import org.json.JSONObject;

import www.kdict.net.crypto.AesCipher;

public class AdDataCodec
{

    public static String encode(String encodeKey,AdData data)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("DeviceId",data.deviceId);
            json.put("Start_Date",data.startDate);
            json.put("End_Date",data.endDate);
            json.put("Coins",data.coins);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The key lives in a static field of AesCipher, so setKey must come right before encrypt.
        AesCipher.setKey(encodeKey);
        String adDataStr = AesCipher.encrypt(json.toString());

        return adDataStr;

    }
    public static AdData decode(String encodeKey,String adDataEncoded)
    {
        AesCipher.setKey(encodeKey);
        AdData data = new AdData();
        try
        {

            // A wrong key or malformed input decrypts to an empty string, which JSONObject
            // rejects. The catch then returns an AdData with null deviceId and zero numbers;
            // fields after a missing name also keep these defaults.
            JSONObject adDataJson = new JSONObject(AesCipher.decrypt(adDataEncoded));
            data.deviceId = adDataJson.getString("DeviceId");
            data.startDate = adDataJson.getLong("Start_Date");
            data.endDate = adDataJson.getLong("End_Date");
            data.coins = adDataJson.getInt("Coins");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return data;
    }
}
