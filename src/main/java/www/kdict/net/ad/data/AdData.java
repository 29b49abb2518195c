/*
 * Plain holder for the values AdDataCodec stores as encrypted JSON.
 */
package www.kdict.net.ad.data;

public class AdData
{
    public String deviceId;
    public long startDate,endDate;
    public int coins;
}
