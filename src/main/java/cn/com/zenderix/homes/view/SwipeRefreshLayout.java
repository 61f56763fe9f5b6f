/*
 * Declares an empty class with no fields or methods.
 */
package cn.com.zenderix.homes.view;

public class SwipeRefreshLayout {
}
