/*
 * Base64 over strings where each char is treated as one byte. encode packs three chars into four
 * symbols with '=' padding, and decode reverses it; decodeChar and encodeChar map between 6-bit
 * values and the standard alphabet.
 */
package www.kdict.net.crypto;

public class Base64Util
{

    public static String decode(String str)
    {
        if (str == null || str.length() <= 0) return "";

        int examinChar, decodeByte;

        int charCount = str.length();

        int pad = 0;
        for (int i = charCount - 1; str.charAt(i) == '='; i--)
            pad++;
        // The capacity is the decoded length: four symbols give 3 bytes, less one per pad, so
        // "TQ==" gives 3 - 2 = 1.
        StringBuffer sb = new StringBuffer((charCount * 6 >> 3) - pad);

        // output is limited to the buffer's initial capacity
        int byteIndex = 0;
        for (int index = 0; index < charCount; index += 4)
        {
            // Packs four 6-bit values into 24 bits, then takes bytes from the top. For "TWFu", the
            // values 19, 22, 5 and 46 give 77, 97, 110, which is "Man".
            int charCode = (decodeChar(str.charAt(index)) << 18)
                    + (decodeChar(str.charAt(index + 1)) << 12)
                    + (decodeChar(str.charAt(index + 2)) << 6)
                    + decodeChar(str.charAt(index + 3));

            for (int i = 0; i < 3; i++)
            {
                // The capacity check drops the bytes that padding symbols would produce, so the
                // buffer never grows.
                if (byteIndex + i < sb.capacity())
                {
                    examinChar = 2 - i;
                    examinChar = examinChar * 8;
                    decodeByte = charCode >> examinChar;
                    decodeByte = decodeByte & 0xff;
                    sb.append((char) decodeByte);
                }
            }
            byteIndex += 3;

        }

        return sb.toString();
    }

    public static String encode(String str)
    {
        if (str == null || str.length() <= 0) return "";

        int b1, b2, b3;
        int encChar;
        int byteCount = str.length();

        StringBuffer sb = new StringBuffer(byteCount / 3 + 1 << 2);

        for (int i = 0; i < byteCount; i++)
        {
            b1 = str.charAt(i);
            // The first symbol is the top six bits: 'M' (77) >> 2 = 19, which encodes as 'T'.
            b1 >>= 2;
            encChar = Base64Util.encodeChar(b1);
            sb.append((char) encChar);

            b1 = str.charAt(i);
            // Shifted left four and masked to six bits by encodeChar; with 'a' (97 >> 4 = 6)
            // added, it gives 22, which is 'W'.
            b1 <<= 4;

            if (++i < byteCount)
            {
                b2 = str.charAt(i);
                b1 = b1 | (b2 >> 4);
            }

            encChar = Base64Util.encodeChar(b1);
            sb.append((char) encChar);

            if (i < byteCount)
            {
                b2 = str.charAt(i);
                b1 = b2 << 2;

                if (++i < byteCount)
                {
                    b3 = str.charAt(i);
                    b1 = b1 | (b3 >> 6);
                }

                encChar = Base64Util.encodeChar(b1);
                sb.append((char) encChar);

            } else
            {
                // Steps past the end so the last check also appends '=': "M" encodes to "TQ==".
                ++i;
                sb.append('=');
            }

            if (i < byteCount)
            {
                b3 = str.charAt(i);
                encChar = Base64Util.encodeChar(b3);
                sb.append((char) encChar);
            } else
            {
                sb.append('=');
            }
        }
        return sb.toString();
    }

    /**
     * Any character outside A-Z, a-z, 0-9 and '+' maps to 63, the value of '/'.
     */
    public static int decodeChar(int token)
    {
        if (token >= 'A' && token <= 'Z')
            return (token - 'A');
        if (token >= 'a' && token <= 'z')
            return (token - 'a' + 26);
        if (token >= '0' && token <= '9')
            return (token - '0' + 52);
        if (token == '+')
            return 62;
        return 63;
    }

    public static int encodeChar(int token)
    {
        token = token & 0x3f;
        if (token < 26)
            return (token + 'A');
        if (token < 52)
            return (token + 'a' - 26);
        if (token < 62)
            return (token + '0' - 52);
        if (token == 62)
            return '+';
        return '/';
    }
}
