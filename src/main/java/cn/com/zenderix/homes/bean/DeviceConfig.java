/*
 * Serializable description of one device type: its type name, a parent type name, a text
 * description, an id, and whether it is a gateway or a device. The no-argument constructor leaves
 * gatewayType at TYPE_DEVICE, and the four-argument constructor sets every field except e_id.
 */
package cn.com.zenderix.homes.bean;

import java.io.Serializable;

public class DeviceConfig implements Serializable {

  /**
   * A fixed serialVersionUID keeps earlier serialized forms readable while the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 3118087275972585223L;

  public final static int TYPE_GATEWAY = 0;
  public final static int TYPE_DEVICE = 1;
  private String deviceType;
  /**
   * Defaults to TYPE_DEVICE (1), so a config built with the empty constructor counts as a device,
   * not a gateway (0).
   */
  private int gatewayType = TYPE_DEVICE;
  private String superDeviceType;
  private String typedescribe;

  public DeviceConfig() {
  }

  public DeviceConfig(String deviceType, int gatewayType, String superDeviceType, String typedescribe) {
    this.deviceType = deviceType;
    this.gatewayType = gatewayType;
    this.superDeviceType = superDeviceType;
    this.typedescribe = typedescribe;
  }

  /**
   * This field is protected while the others are private, so subclasses and classes in this
   * package can set it directly.
   */
  protected long e_id;


  public long getE_id() {
    return e_id;
  }

  public void setE_id(long e_id) {
    this.e_id = e_id;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public int getGatewayType() {
    return gatewayType;
  }

  /**
   * There is no range check, so values other than TYPE_GATEWAY and TYPE_DEVICE are stored as
   * given.
   */
  public void setGatewayType(int gatewayType) {
    this.gatewayType = gatewayType;
  }

  public String getSuperDeviceType() {
    return superDeviceType;
  }

  public void setSuperDeviceType(String superDeviceType) {
    this.superDeviceType = superDeviceType;
  }

  public String getTypedescribe() {
  return typedescribe;
}

  public void setTypedescribe(String typedescribe) {
    this.typedescribe = typedescribe;
  }
}
