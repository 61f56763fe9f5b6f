/*
 * Holds the permission name string for flashlight access as a constant.
 */
package cn.com.zenderix.homes;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
    } 
}
