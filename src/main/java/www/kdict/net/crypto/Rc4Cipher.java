/*
 * RC4: the constructor runs the key schedule once into sBox, and transform generates the keystream
 * from a fresh copy of it. Every call therefore starts from the same state, and one call both
 * encrypts and decrypts.
 */
package www.kdict.net.crypto;

public class Rc4Cipher
{
    private byte[] sBox;

    public Rc4Cipher(String key)
    {
        int j = 0;

        byte tmp;

        final byte[] keyBytes = key.getBytes();

        sBox = new byte[256];

        for (int i = 0; i < 256; i++)
            sBox[i] = (byte) i;

        int keyCount = 0;
        for (int i = 0; i < 256; i++)
        {
            // Java bytes are signed, and the & 0xff keeps j a valid index from 0 to 255 whatever
            // the sum. An empty key makes this read throw.
            j = (j + sBox[i] + keyBytes[keyCount]) & 0xff;

            tmp = sBox[i];
            sBox[i] = sBox[j];
            sBox[j] = tmp;

            keyCount++;
            keyCount %= keyBytes.length;
        }

    }

    public byte[] transform(byte[] data)
    {
        byte k;

        final int count = data.length;
        final byte[] tempS = new byte[256];
        final byte[] output = new byte[count];
        // Working on a copy leaves sBox untouched between calls.
        System.arraycopy(sBox, 0, tempS, 0, tempS.length);

        int i = 0, j = 0;
        for (int n = 0; n < count; n++)
        {
            i = i + 1;
            i &= 0xff;

            // The same mask turns signed sums into indexes from 0 to 255, here and for t below.
            j = j + tempS[i];
            j &= 0xff;

            k = tempS[i];
            tempS[i] = tempS[j];
            tempS[j] = k;
            int t = (tempS[i] + tempS[j]);
            t &= 0xff;
            k = tempS[t];
            k = (byte) (k ^ data[n]);


            output[n] = k;
        }

        return output;
    }
}
