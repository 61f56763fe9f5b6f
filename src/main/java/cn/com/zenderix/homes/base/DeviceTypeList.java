/*
 * Holds a list of device type entries as plain get/set fields with no checks. Each entry has an
 * id, a type name, a super type name, a gateway type, a mode type and a showButton value.
 */
package cn.com.zenderix.homes.base;

import java.util.List;

public class DeviceTypeList {


    /**
     * Stays null until setDeviceTypes is called, and the getter returns the list instance that was
     * given to the setter, not a copy.
     */
    private List<DeviceTypesBean> deviceTypes;

    public List<DeviceTypesBean> getDeviceTypes() {
        return deviceTypes;
    }

    public void setDeviceTypes(List<DeviceTypesBean> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    /**
     * Static nested class, so entries can be created without an outer DeviceTypeList instance.
     */
    public static class DeviceTypesBean {

        /**
         * When never set, the int fields read 0 and the String fields read null.
         */
        private int e_id;
        private String deviceType;
        private int gatewayType;
        private String superDeviceType;
        private int deviceModeType;
        private int showButton;

        public int getE_id() {
            return e_id;
        }

        public int getDeviceModeType() {
            return deviceModeType;
        }

        public void setDeviceModeType(int deviceModeType) {
            this.deviceModeType = deviceModeType;
        }

        public void setE_id(int e_id) {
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

        public void setGatewayType(int gatewayType) {
            this.gatewayType = gatewayType;
        }

        public String getSuperDeviceType() {
            return superDeviceType;
        }

        public void setSuperDeviceType(String superDeviceType) {
            this.superDeviceType = superDeviceType;
        }

        public int getShowButton() {
            return showButton;
        }

        public void setShowButton(int showButton) {
            this.showButton = showButton;
        }
    }
}
