/*
 * Plain holder for a user account. It stores name, password and its confirmation, email, id, head
 * picture, remote address, and a token with its invalid time. It also keeps a login time, a second
 * account and password pair, and three mode temperatures. Nothing is validated or converted; every
 * getter returns the stored value, and times stay as the strings given.
 */
package cn.com.zenderix.homes.bean;

public class UserBean {
    private String username;
    private String pwd;
    private String email;
    private String confirmPwd;
    private String id;
    /**
     * Unlike the schedule beans, these temperatures are not clamped on read.
     */
    private int homeTemp;//游玩模式温度
    private int sleepTemp;//休息模式温度
    private int awayTemp;//勿扰模式温度
    private String headPic;

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    private String remoteAddr;

    public int getHomeTemp() {
        return homeTemp;
    }

    public void setHomeTemp(int homeTemp) {
        this.homeTemp = homeTemp;
    }

    public int getSleepTemp() {
        return sleepTemp;
    }

    public void setSleepTemp(int sleepTemp) {
        this.sleepTemp = sleepTemp;
    }

    public int getAwayTemp() {
        return awayTemp;
    }

    public void setAwayTemp(int awayTemp) {
        this.awayTemp = awayTemp;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }


    /**
     * token and token_invalid_time are set independently, and nothing here compares the stored
     * time against the clock.
     */
    private String token;
    private String token_invalid_time;
    private String loginTime;

    public String getSmartAccount() {
        return smartAccount;
    }

    public void setSmartAccount(String smartAccount) {
        this.smartAccount = smartAccount;
    }

    public String getSmartPwd() {
        return smartPwd;
    }

    public void setSmartPwd(String smartPwd) {
        this.smartPwd = smartPwd;
    }

    private String smartAccount;
    private String smartPwd;

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    /**
     * Leaves every field null or zero for later setters.
     */
    public UserBean(){

    }
    /**
     * Sets username, password, email and confirmation only; other fields stay null or zero, and
     * nothing checks that pwd equals confirmPwd.
     */
    public UserBean(String username, String pwd, String email, String confirmPwd) {
        this.username = username;
        this.pwd = pwd;
        this.email = email;
        this.confirmPwd = confirmPwd;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getConfirmPwd() {
        return confirmPwd;
    }

    public void setConfirmPwd(String confirmPwd) {
        this.confirmPwd = confirmPwd;
    }


    public String getPwd() {
        return pwd;
    }

    /**
     * Stores the password as given; no hashing or checking happens here.
     */
    public void setPwd(String password) {
        this.pwd = password;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getUsername() {
        return username;
    }

    public  void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_invalid_time() {
        return token_invalid_time;
    }

    public void setToken_invalid_time(String token_invalid_time) {
        this.token_invalid_time = token_invalid_time;
    }
}
