/*
 * Carries app version data, a url, a project name, a gateway count and three upgrade counts as
 * get/set fields, along with whatever BaseMessage adds. No method validates or derives anything.
 */
package cn.com.zenderix.homes.bean;

public class AppInfoBean extends BaseMessage {

  private int appVersion;
  private int appType;
  private String appVescribe;
  private String url;
  private String projectName;
  /**
   * Starts at 0, the same value an unset int would have.
   */
  private int leastVersion = 0;
  private int gatewayCount;
  /**
   * The three upgrade fields are Integer rather than int, so they stay null when never set instead
   * of reading 0.
   */
  private Integer upgraded;
  private Integer upgradeable;
  /**
   * The name is capitalised, so its setter assigns without this., because the parameter differs
   * only in case.
   */
  private Integer WaitingUpgrades;

  public Integer getWaitingUpgrades() {
    return WaitingUpgrades;
  }

  public void setWaitingUpgrades(Integer waitingUpgrades) {
    WaitingUpgrades = waitingUpgrades;
  }

  public Integer getUpgradeable() {
    return upgradeable;
  }

  public void setUpgradeable(Integer upgradeable) {
    this.upgradeable = upgradeable;
  }

  public int getLeastVersion() {
    return leastVersion;
  }

  public void setLeastVersion(int leastVersion) {
    this.leastVersion = leastVersion;
  }

  public int getGatewayCount() {
    return gatewayCount;
  }

  public void setGatewayCount(int gatewayCount) {
    this.gatewayCount = gatewayCount;
  }

  /**
   * Returns null when never set, and unboxing that into an int throws NullPointerException.
   */
  public Integer getUpgraded() {
    return upgraded;
  }

  public void setUpgraded(Integer upgraded) {
    this.upgraded = upgraded;
  }

  public void setAppVersion(int appVersion) {
    this.appVersion = appVersion;
  }

  public void setAppType(int appType) {
    this.appType = appType;
  }

  public void setAppVescribe(String appVescribe) {
    this.appVescribe = appVescribe;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setProjectName(String projectName) {
    this.projectName = projectName;
  }

  public int getAppVersion() {
    return appVersion;
  }

  public int getAppType() {
    return appType;
  }

  public String getAppVescribe() {
    return appVescribe;
  }

  public String getUrl() {
    return url;
  }

  public String getProjectName() {
    return projectName;
  }
}
