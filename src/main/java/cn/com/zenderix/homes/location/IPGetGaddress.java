/*
 * Empty class with no members or behavior.
 */
package cn.com.zenderix.homes.location;

public class IPGetGaddress {

}
