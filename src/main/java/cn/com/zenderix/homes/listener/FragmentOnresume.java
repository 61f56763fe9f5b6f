/*
 * Single no-argument callback an implementer receives when told of a fragment resume.
 */
package cn.com.zenderix.homes.listener;

public interface FragmentOnresume {
    public void framentOnResume();
}
