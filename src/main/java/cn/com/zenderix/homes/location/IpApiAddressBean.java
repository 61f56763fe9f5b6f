package cn.com.zenderix.homes.location;

/**
 * Answer of the ip-api lookup (Gson); only the coordinates are read.
 */
public class IpApiAddressBean {
    private String lat;
    private String lon;

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
