package cn.com.zenderix.homes.location;

/**
 * Answer of the ipstack lookup (Gson); only the coordinates are read.
 */
public class IPStackAddressBean {
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
