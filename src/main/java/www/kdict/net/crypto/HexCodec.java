/*
 * Converts between byte arrays and two-digit hex text. decryptHex runs hex input through an RC4
 * cipher keyed with the Base64 form of a fixed literal.
 */
package www.kdict.net.crypto;

public class HexCodec
{
    static Rc4Cipher rc4 = new Rc4Cipher(Base64Util.encode("KDV3"));
    private static String keyText = "";

    public static String decryptHex(String str)
    {
        // The resulting bytes become chars with the platform default charset.
        return new String(rc4.transform(hexToBytes(str)));


    }





    public static byte[] hexToBytes(String hexString)
    {
        int i, j;

        // An odd trailing character is ignored. "7FFF" gives 127 and -1, since byteValue keeps the
        // low eight bits of 255.
        byte[] byteData = new byte[hexString.length() / 2];
        Integer ii;
        for (i = 0; i < byteData.length; i++)
        {
            j = i * 2;

            String temp = hexString.substring(j, j + (2));
            ii = Integer.valueOf(temp, 16);
            byteData[i] = ii.byteValue();
        }

        return byteData;
    }

    public static String bytesToHex(byte[] bytes)
    {

        if (bytes == null)
            return "";

        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
            appendHexByte(sb, bytes[i]);

        return sb.toString();
    }

    private static void appendHexByte(StringBuffer sb, byte b)
    {
        // Masking after the shift handles negative bytes: -1 gives "FF".
        sb.append("0123456789ABCDEF".charAt((b >> 4) & 0xf));
        sb.append("0123456789ABCDEF".charAt(b & 0xf));
    }
}
