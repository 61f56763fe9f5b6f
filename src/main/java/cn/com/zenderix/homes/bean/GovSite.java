package cn.com.zenderix.homes.bean;

/**
 * Type of HomeActivity's govSite field; nothing in the app reads or fills it.
 */
public class GovSite {
}
