/*
 * AES in ECB mode with PKCS5 padding over a key held in a static field, turning text into
 * uppercase hex and back; setKey must be called before either method.
 */
package www.kdict.net.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
    /**
     * Shared by all callers, so a setKey and the call that follows must not interleave with
     * another caller's pair.
     */
    private static String key;

    // only the first 16 characters are used as the AES key
    public static void setKey(String key)
    {
        if (key.length() > 16)
            key = key.substring(0, 16);

        AesCipher.key = key;
    }

    public static String encrypt(String str)
    {
        byte[] source = null;

        try
        {
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(), "AES");

            // Padding rounds the output up to whole 16-byte blocks: 20 bytes of text become 32
            // bytes, which is 64 hex characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeyspec);

            source = cipher.doFinal(str.getBytes());

        } catch (Exception e)
        {
            System.out.println(e.toString());

        }
        // If any step fails, source stays null and bytesToHex returns an empty string.
        String result = new String(HexCodec.bytesToHex(source));
        return result;
    }

    public static String decrypt(String str)
    {
        byte[] result = null;

        try
        {
            SecretKeySpec skeyspec = new SecretKeySpec(key.getBytes(), "AES");

            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeyspec);

            result = cipher.doFinal(HexCodec.hexToBytes(str));

        } catch (Exception e)
        {
            System.out.println(e.toString());
        }

        // Any failure, such as a key that is not 16, 24 or 32 bytes or malformed hex, returns an
        // empty string.
        if (result == null)
            return "";
        else
            return new String(result);

    }
}
