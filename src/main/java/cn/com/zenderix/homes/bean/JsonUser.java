/*
 * Wraps one UserBean in a message object; the user may be null.
 */
package cn.com.zenderix.homes.bean;

public class JsonUser extends BaseMessage {
    private UserBean user;

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        return user;
    }
}
