/*
 * Classifies devices by two-character type codes and translates between work-mode codes. Each
 * isDevice and isHot predicate compares a ThermostatBean's device_type and super device type
 * against a fixed set of codes, and most add a second check through getSuperRootNodeDeviceType.
 * The mode predicates such as isBoost, isOff and isAllDay first choose a code table (Device10,
 * DeviceThermostat or DeviceHot) from the device type, then test the work-mode string. The
 * getMatched methods use isHotDeviceModelType to send a mode to DeviceHot or DeviceThermostat,
 * which map a base mode to its boost or holiday variant and back. A static concurrent map holds
 * DeviceTypeList.DeviceTypesBean entries by string key for shared use.
 */
package cn.com.zenderix.homes.bean;

import cn.com.zenderix.homes.base.DeviceTypeList;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Has only static constants, predicates and nested tables, so callers use it without an instance.
 * The same code strings are compared against both device_type and the super device type.
 */
public class DeviceType {

    public static final String DEVICE_TYPE_UDP = "01";
    //磁温两用空开
    public static final String DEVICE_TYPE_02 = "02";
    //液温两用空开
    public static final String DEVICE_TYPE_03 = "03";
    //燃气温度两用空开
    public static final String DEVICE_TYPE_04 = "04";
    //思科微温控器
    public static final String DEVICE_TYPE_06 = "06";
    //三通电阀与温控器
    public static final String DEVICE_TYPE_07 = "07";
    //房间温控器
    public static final String DEVICE_TYPE_10 = "10";
    //智能照明开关（3路）
    public static final String DEVICE_TYPE_20 = "20";
    //开关门探测器
    public static final String DEVICE_TYPE_23 = "23";
    //被动人体红外
    public static final String DEVICE_TYPE_24 = "24";
    //1路电力载波面板控制器
    public static final String DEVICE_TYPE_25 = "25";
    //可燃泄漏气体探测器
    public static final String DEVICE_TYPE_28 = "28";
    //电力载波温控器（液）
    public static final String DEVICE_TYPE_31 = "31";
    //电力载波温控器（气）
    public static final String DEVICE_TYPE_32 = "32";
    //烟雾探测器
    public static final String DEVICE_TYPE_34 = "34";
    //一氧化碳探测器
    public static final String DEVICE_TYPE_35 = "35";
    //蓝牙温度两用空开
    public static final String DEVICE_TYPE_36 = "36";
    //3路电力载波面板控制器
    public static final String DEVICE_TYPE_37 = "37";
    //蓝牙一体化雨敏
    public static final String DEVICE_TYPE_38 = "38";
    //蓝牙遥控器
    public static final String DEVICE_TYPE_61 = "61";
    //电力载波情景面板控制器
    public static final String DEVICE_TYPE_80 = "80";
    //蓝牙情景面板控制器
    public static final String DEVICE_TYPE_81 = "81";

    //多能源机组
    public static final String DEVICE_TYPE_GATEWAY_DEFAULT = "FF";
    public static final String DEVICE_TYPE_GATEWAY_HOT = "11";
    public static final String DEVICE_TYPE_GATEWAY_23_24_47 = "47";

    /**
     * Static and shared by every caller, keyed by string. ConcurrentHashMap lets threads read and
     * write entries at the same time, while volatile only governs reassignment of the field
     * itself.
     */
    public static volatile ConcurrentHashMap<String, DeviceTypeList.DeviceTypesBean> deviceTypeHashMap = new ConcurrentHashMap<>();
    //注册命令
    public static final String MSG_TYPE = "03";
    //取消注册命令
    public static final String MSG_TYPE_04 = "04";

    //自定义提升
    public static final String THERMOSTAT_MANUAL_BOOST = "40";
    //离线提升
    public static final String THERMOSTAT_OFF_BOOST = "80";
    //假日提升
    public static final String THERMOSTAT_HOLIDAY_BOOST = "c0";

    //判断是否是提升
    public static boolean isBoost(ThermostatBean thermostatBean, String workMode) {
        // A null bean is rejected before any work mode is read, so a null bean with a non-null
        // workMode is still false.
        if (thermostatBean == null) {
            return false;
        }

        // A null workMode argument means "use the bean's own mode". A non-null argument lets
        // callers test a mode that is not yet stored on the bean.
        if (workMode == null) {
            workMode = thermostatBean.getWork_mode();
        }

        // The same code means different things per table. For example, "4" is HOT_AUTO_BOOST for a
        // hot device (true) but APP_OFF for any other device (false).
        if (!isHotDeviceModelType(thermostatBean)) {
            if (DeviceThermostat.isBoost(workMode)) {
                return true;
            }
        } else {
            if (DeviceHot.isBoost(workMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike isBoost, a null workMode is not replaced by the bean's mode here. Both holiday tables
     * return false on null, so only the A/B path can still give true.
     */
    public static boolean isHoliday(ThermostatBean thermostatBean, String workMode) {
        //工作模式 A、B 按假日处理
        boolean isHeat = isDevice20(thermostatBean) && (thermostatBean.getWork_mode().equalsIgnoreCase("A") || thermostatBean.getWork_mode().equalsIgnoreCase("B"));
        // This is true only for a bean in the isDevice20 family whose own work mode equals A or B,
        // ignoring case. The workMode argument plays no part, and such a bean must have a non-null
        // work mode, since equalsIgnoreCase is called on it.
        if (isHeat) {
            return true;
        }

        // For example, "6" is a holiday only in DeviceThermostat, while "8", "9", "A" and "B" are
        // holidays only in DeviceHot.
        if (!isHotDeviceModelType(thermostatBean)) {
            if (DeviceThermostat.isHoliday(workMode)) {
                return true;
            }
        } else {
            if (DeviceHot.isHoliday(workMode)) {
                return true;
            }
        }
        return false;
    }


    //根据开关模式获取对应的提升模式
    public static String getMatchedBoostModelByModel(ThermostatBean deviceThermostatBean, String model) {
        // A null bean is not hot, so it falls through to DeviceThermostat's table. For example, a
        // hot bean with "3" gives "7", and a non-hot bean with "0" gives "3".
        if (isHotDeviceModelType(deviceThermostatBean)) {
            return DeviceHot.getMatchedBoostModelByModel(model);
        } else {
            return DeviceThermostat.getMatchedBoostModelByModel(model);
        }
    }

    //根据提升模式获取对应的开关模式
    public static String getMatchedModelByBoostModel(ThermostatBean deviceThermostatBean, String model) {
        // The boost-to-base mapping is chosen the same way. A hot bean with "5" gives "1", and a
        // non-hot bean with "9" gives "5".
        if (isHotDeviceModelType(deviceThermostatBean)) {
            return DeviceHot.getMatchedModelByBoostModel(model);
        } else {
            return DeviceThermostat.getMatchedModelByBoostModel(model);
        }
    }


    //根据开关模式获取对应的假日模式
    public static String getMatchedHolidayModelByModel(ThermostatBean deviceThermostatBean, String model) {
        // For a non-hot bean the answer is always "6", whatever model is passed in. For a hot
        // bean, the answer depends on the model, e.g. "2" gives "A".
        if (isHotDeviceModelType(deviceThermostatBean)) {
            return DeviceHot.getMatchedHolidayModelByModel(model);
        } else {
            return DeviceThermostat.getMatchedHolidayModelByModel(model);
        }
    }

    //根据假日模式获取对应的开关模式
    public static String getMatchedModelByHolidayModel(ThermostatBean deviceThermostatBean, String model) {
        // For a non-hot bean this always returns "0". For a hot bean, "B" gives "3", and any
        // non-holiday code gives "0".
        if (isHotDeviceModelType(deviceThermostatBean)) {
            return DeviceHot.getMatchedModelByHolidayModel(model);
        } else {
            return DeviceThermostat.getMatchedModelByHolidayModel(model);
        }
    }

    /**
     * The bean is hot if either its device_type or its super device type is 03, 04, 31 or 32.
     * There is no getSuperRootNodeDeviceType step, and a null device_type alone does not make it
     * false.
     */
    public static boolean isHotDeviceModelType(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean == null) {
            return false;
        }
        if (
                DEVICE_TYPE_03.equals(deviceThermostatBean.getDevice_type()) ||
                        DEVICE_TYPE_03.equals(deviceThermostatBean.getSuperDeviceType()) ||
                        DEVICE_TYPE_04.equals(deviceThermostatBean.getDevice_type()) ||
                        DEVICE_TYPE_04.equals(deviceThermostatBean.getSuperDeviceType()) ||
                        DEVICE_TYPE_31.equals(deviceThermostatBean.getDevice_type()) ||
                        DEVICE_TYPE_31.equals(deviceThermostatBean.getSuperDeviceType()) ||
                        DEVICE_TYPE_32.equals(deviceThermostatBean.getDevice_type()) ||
                        DEVICE_TYPE_32.equals(deviceThermostatBean.getSuperDeviceType())) {
            return true;
        }
        return false;
    }

    /**
     * The set differs from isHotDeviceModelType: 36 counts here and 04 does not. A null
     * device_type gives false even when the super type matches.
     */
    public static boolean isHotDeviceTemp(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (!DEVICE_TYPE_03.equals(deviceThermostatBean.getDevice_type()) &&
                    !DEVICE_TYPE_03.equals(deviceThermostatBean.getSuperDeviceType()) &&
                    !DEVICE_TYPE_31.equals(deviceThermostatBean.getDevice_type()) &&
                    !DEVICE_TYPE_31.equals(deviceThermostatBean.getSuperDeviceType()) &&
                    !DEVICE_TYPE_32.equals(deviceThermostatBean.getDevice_type()) &&
                    !DEVICE_TYPE_32.equals(deviceThermostatBean.getSuperDeviceType()) &&
                    !DEVICE_TYPE_36.equals(deviceThermostatBean.getDevice_type()) &&
                    !DEVICE_TYPE_36.equals(deviceThermostatBean.getSuperDeviceType())) {
                // getSuperRootNodeDeviceType returns its argument, so this compares device_type
                // against 03, 31 and 32 again.
                String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
                if ((DEVICE_TYPE_03.equals(superNodeDeviceType) ||
                        DEVICE_TYPE_31.equals(superNodeDeviceType) || DEVICE_TYPE_32.equals(superNodeDeviceType))) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Both 31 and 32 count. The bean needs a non-null device_type before either field is compared.
     */
    public static boolean isDevice31(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (!DEVICE_TYPE_31.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_31.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_32.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_32.equals(deviceThermostatBean.getSuperDeviceType())) {
                String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
                if ((DEVICE_TYPE_31.equals(superNodeDeviceType) || DEVICE_TYPE_32.equals(superNodeDeviceType))) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Only code 04 counts, on device_type, super device type or the root type derived from
     * device_type.
     */
    public static boolean isDevice04(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (!DEVICE_TYPE_04.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_04.equals(deviceThermostatBean.getSuperDeviceType())) {
                String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
                if ((DEVICE_TYPE_04.equals(superNodeDeviceType) || DEVICE_TYPE_04.equals(superNodeDeviceType))) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * The direct test comes first and returns early. The root-type test runs only for a non-null
     * device_type that did not match 32.
     */
    public static boolean isDevice32(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if ((DEVICE_TYPE_32.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_32.equals(deviceThermostatBean.getSuperDeviceType()))) {
                return true;
            }
            String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
            if (DEVICE_TYPE_32.equals(superNodeDeviceType) || DEVICE_TYPE_32.equals(superNodeDeviceType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A direct match on 20, 25 or 37 is true, but the root-type fallback checks only 20 and 25.
     * isHoliday relies on this to recognise the A/B holiday case.
     */
    public static boolean isDevice20(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (!DEVICE_TYPE_20.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_20.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_25.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_25.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_37.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_37.equals(deviceThermostatBean.getSuperDeviceType())) {
                String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
                if ((DEVICE_TYPE_20.equals(superNodeDeviceType) || DEVICE_TYPE_25.equals(superNodeDeviceType))) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * This is the only isDevice predicate with no root-type fallback. It matches 61 or 38 on
     * either field, and only when device_type is non-null.
     */
    public static boolean isDevice61(ThermostatBean deviceThermostatBean) {
        //蓝牙遥控器（61），蓝牙一体化雨敏（38）
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (DEVICE_TYPE_61.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_61.equals(deviceThermostatBean.getSuperDeviceType()) || DEVICE_TYPE_38.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_38.equals(deviceThermostatBean.getSuperDeviceType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Code 28 on device_type, super device type or derived root type gives true. Any other code,
     * or a null bean or device_type, gives false.
     */
    public static boolean isDevice28(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (!DEVICE_TYPE_28.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_28.equals(deviceThermostatBean.getSuperDeviceType())) {
                String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
                if ((DEVICE_TYPE_28.equals(superNodeDeviceType) || DEVICE_TYPE_28.equals(superNodeDeviceType))) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * A direct match on any of 34, 35, 37, 28, 80, 81, 61 or 38, on either field, gives true. The
     * root-type fallback accepts only 34, 35 and 28.
     */
    public static boolean isDevice34_35(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (!DEVICE_TYPE_34.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_34.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_37.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_37.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_35.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_35.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_28.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_28.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_80.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_80.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_81.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_81.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_61.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_61.equals(deviceThermostatBean.getSuperDeviceType()) && !DEVICE_TYPE_38.equals(deviceThermostatBean.getDevice_type()) && !DEVICE_TYPE_38.equals(deviceThermostatBean.getSuperDeviceType())) {
                String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
                if ((DEVICE_TYPE_34.equals(superNodeDeviceType) || DEVICE_TYPE_34.equals(superNodeDeviceType) || DEVICE_TYPE_35.equals(superNodeDeviceType) || DEVICE_TYPE_35.equals(superNodeDeviceType) || DEVICE_TYPE_28.equals(superNodeDeviceType) || DEVICE_TYPE_28.equals(superNodeDeviceType))) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * This is written like isDevice32: a direct match on 02 returns early, then the root type is
     * tried. A null device_type gives false.
     */
    public static boolean isDevice02(ThermostatBean deviceThermostatBean) {
        if (deviceThermostatBean != null && deviceThermostatBean.getDevice_type() != null) {
            if (DEVICE_TYPE_02.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_02.equals(deviceThermostatBean.getSuperDeviceType())) {
                return true;
            }
            String superNodeDeviceType = getSuperRootNodeDeviceType(deviceThermostatBean.getDevice_type());
            if (DEVICE_TYPE_02.equals(superNodeDeviceType) || DEVICE_TYPE_02.equals(superNodeDeviceType)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否是手动模式，需要根据工作模式判断
     */
    public static boolean isManual(ThermostatBean deviceThermostatBean, String workMode) {
        if (deviceThermostatBean == null) {
            return false;
        }
        if (workMode == null) {
            workMode = deviceThermostatBean.getWork_mode();
        }
        // Type-10 devices use Device10 codes, where manual is "2". Every other device, hot types
        // included, uses APP_MANUAL "5". So a type-10 bean in mode "5" is not manual.
        if (DEVICE_TYPE_10.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_10.equals(deviceThermostatBean.getSuperDeviceType())) {
            if (Device10.MANUAL.equals(workMode)) {
                return true;
            }
        } else {
            if (DeviceThermostat.APP_MANUAL.equals(workMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是自动模式，需要根据工作模式判断
     */
    public static boolean isAuto(ThermostatBean deviceThermostatBean, String workMode) {
        if (deviceThermostatBean == null) {
            return false;
        }
        if (workMode == null) {
            workMode = deviceThermostatBean.getWork_mode();
        }

        // There is no type dispatch: "0" counts as auto for every device. It equals both APP_AUTO
        // and DeviceHot.HOT_AUTO.
        if (DeviceThermostat.APP_AUTO.equals(workMode)) {
            return true;
        }
        return false;
    }

    public static boolean isOff(ThermostatBean deviceThermostatBean, String workMode) {
        if (deviceThermostatBean == null) {
            return false;
        }
        if (workMode == null) {
            workMode = deviceThermostatBean.getWork_mode();
        }
        // Type 10 checks Device10.OFF "4". Other non-hot devices check APP_OFF, also "4". Hot
        // devices always give false here, even in DeviceHot.HOT_OFF "1".
        if (DEVICE_TYPE_10.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_10.equals(deviceThermostatBean.getSuperDeviceType())) {
            if (Device10.OFF.equals(workMode)) {
                return true;
            }
        } else {
            if (!isHotDeviceModelType(deviceThermostatBean)) {
                if (DeviceThermostat.APP_OFF.equals(workMode)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAllDay(ThermostatBean deviceThermostatBean, String workMode) {
        if (deviceThermostatBean == null) {
            return false;
        }
        if (workMode == null) {
            workMode = deviceThermostatBean.getWork_mode();
        }
        // All-day is "5" for type 10 and "2" for other non-hot devices. Hot devices always give
        // false.
        if (DEVICE_TYPE_10.equals(deviceThermostatBean.getDevice_type()) || DEVICE_TYPE_10.equals(deviceThermostatBean.getSuperDeviceType())) {
            if (Device10.ALLDAY.equals(workMode)) {
                return true;
            }
        } else {
            if (!isHotDeviceModelType(deviceThermostatBean)) {
                if (DeviceThermostat.APP_ALL_DAY.equals(workMode)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTempManual(ThermostatBean deviceThermostatBean, String workMode) {
        if (deviceThermostatBean == null) {
            return false;
        }
        if (workMode == null) {
            workMode = deviceThermostatBean.getWork_mode();
        }
        // Only non-hot devices can be temporary-manual, with code "1". A hot device in "1" is in
        // HOT_OFF and gives false.
        if (!isHotDeviceModelType(deviceThermostatBean)) {
            if (DeviceThermostat.APP_TEMPORARY.equals(workMode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns its argument unchanged, null included. So each root-type fallback in the isDevice
     * predicates compares device_type itself.
     */
    public static String getSuperRootNodeDeviceType(String deviceType) {
        return deviceType;
    }

    /**
     * Mode codes used only for beans whose device_type or super device type is 10.
     */
    public static class Device10 {
        //手动
        public static final String MANUAL = "2";
        //全天
        public static final String ALLDAY = "5";
        //关闭
        public static final String OFF = "4";
    }

    /**
     * Single-digit mode codes for devices that are not hot. Boost has four variants ("3", "7",
     * "8", "9") and holiday has one ("6").
     */
    public static class DeviceThermostat {
        //自动模式
        public static final String APP_AUTO = "0";
        //临时手动
        public static final String APP_TEMPORARY = "1";
        //全天
        public static final String APP_ALL_DAY = "2";
        //提升
        public static final String APP_BOOST = "3";
        //手动模式
        public static final String APP_MANUAL = "5";
        //离线模式
        public static final String APP_OFF = "4";
        //假日模式
        public static final String APP_HOLIDAY = "6";
        //离线提升
        public static final String APP_OFF_BOOST = "7";
        //假日提升
        public static final String APP_HILIDAY_BOOST = "8";
        //手动提升
        public static final String APP_MANUAL_BOOST = "9";

        //判断是否是假日
        public static boolean isHoliday(String appWork) {
            // Calling equals on the constant makes a null appWork give false without an explicit
            // check.
            if (APP_HOLIDAY.equals(appWork)) {
                return true;
            }
            return false;
        }

        //判断是否是提升
        public static boolean isBoost(String appWork) {
            if (appWork == null) {
                return false;
            }
            // The null guard above is needed because switching on a null String throws
            // NullPointerException.
            switch (appWork) {
                case APP_BOOST:
                case APP_OFF_BOOST:
                case APP_HILIDAY_BOOST:
                case APP_MANUAL_BOOST:
                    return true;
                default:
                    return false;
            }
        }

        //根据开关模式获取对应的提升模式
        public static String getMatchedBoostModelByModel(String model) {
            // "3" is also the answer for any code not listed, e.g. "9" gives "3". model must be
            // non-null, since the switch would throw otherwise.
            String matchedModel = DeviceThermostat.APP_BOOST;
            switch (model) {
                case DeviceThermostat.APP_ALL_DAY:
                    matchedModel = DeviceThermostat.APP_BOOST;
                    break;
                case DeviceThermostat.APP_AUTO:
                    matchedModel = DeviceThermostat.APP_BOOST;
                    break;
                case DeviceThermostat.APP_HOLIDAY:
                    matchedModel = DeviceThermostat.APP_HILIDAY_BOOST;
                    break;
                case DeviceThermostat.APP_MANUAL:
                    matchedModel = DeviceThermostat.APP_MANUAL_BOOST;
                    break;
                case DeviceThermostat.APP_OFF:
                    matchedModel = DeviceThermostat.APP_OFF_BOOST;
                    break;
                case DeviceThermostat.APP_TEMPORARY:
                    matchedModel = DeviceThermostat.APP_BOOST;
                    break;
            }
            return matchedModel;
        }

        //根据提升模式获取对应的开关模式
        public static String getMatchedModelByBoostModel(String model) {
            // Unlisted codes, such as a non-boost "2", map to "0". Both "8" and "3" also map back
            // to "0", so a holiday boost does not return to "6". model must be non-null.
            String matchedModel = DeviceThermostat.APP_AUTO;
            switch (model) {
                case DeviceThermostat.APP_OFF_BOOST:
                    matchedModel = DeviceThermostat.APP_OFF;
                    break;
                case DeviceThermostat.APP_HILIDAY_BOOST:
                    matchedModel = DeviceThermostat.APP_AUTO;
                    break;
                case DeviceThermostat.APP_MANUAL_BOOST:
                    matchedModel = DeviceThermostat.APP_MANUAL;
                    break;
                case DeviceThermostat.APP_BOOST:
                    matchedModel = DeviceThermostat.APP_AUTO;
                    break;
            }
            return matchedModel;
        }

        //根据开关模式获取对应的假日模式
        public static String getMatchedHolidayModelByModel(String model) {
            // The input is ignored, so every mode maps to "6".
            return DeviceThermostat.APP_HOLIDAY;
        }

        //根据假日模式获取对应的开关模式
        public static String getMatchedModelByHolidayModel(String model) {
            // The input is ignored, so every mode, including "6", maps to "0".
            return DeviceThermostat.APP_AUTO;
        }

    }

    /**
     * Mode codes for hot devices, as decided by isHotDeviceModelType. These use "0" to "9" and "A"
     * to "F". Boost has three variants ("4", "5", "7") and holiday has four ("8" to "B").
     */
    public static class DeviceHot {
        //自动工况自模式
        public static final String HOT_AUTO = "0";
        //关断机模式
        public static final String HOT_OFF = "1";
        //开机工况模式
        public static final String HOT_ON = "2";
        //一次工况自模式
        public static final String HOT_ONCE = "3";
        //自动工况提升模式
        public static final String HOT_AUTO_BOOST = "4";
        //关断工况提升模式
        public static final String HOT_OFF_BOOST = "5";
        //一次工况提升模式
        public static final String HOT_ONCE_BOOT = "7";
        //自动时机工况假日模式
        public static final String HOT_AUTO_HOLIDAY = "8";
        //关断时机工况假日模式
        public static final String HOT_OFF_HOLIDAY = "9";
        //开机时机工况假日模式
        public static final String HOT_ON_HOLIDAY = "A";
        //一次时机工况假日模式
        public static final String HOT_ONCE_HOLIDAY = "B";
        //自动时机工况高级模式
        public static final String HOT_AUTO_ADV = "C";
        //开机时机工况高级模式
        public static final String HOT_ONCE_ADV = "F";
        //手动
        public static final String HOT_AUTO_HAND = "E";

        //判断是否是假日
        public static boolean isHoliday(String appWork) {
            // Explicit guard because the switch below would throw on a null String.
            if (appWork == null) {
                return false;
            }
            switch (appWork) {
                case HOT_AUTO_HOLIDAY:
                case HOT_OFF_HOLIDAY:
                case HOT_ON_HOLIDAY:
                case HOT_ONCE_HOLIDAY:
                    return true;
                default:
                    return false;
            }
        }

        //判断是否是提升
        public static boolean isBoost(String appWork) {
            // Only "4", "5" and "7" count as boost. "3" is HOT_ONCE here, unlike DeviceThermostat
            // where "3" is a boost.
            if (appWork == null) {
                return false;
            }
            switch (appWork) {
                case HOT_AUTO_BOOST:
                case HOT_OFF_BOOST:
                case HOT_ONCE_BOOT:
                    return true;
                default:
                    return false;
            }
        }

        //根据开关模式获取对应的提升模式
        public static String getMatchedBoostModelByModel(String model) {
            // Starting from the input lets "2" and "A" come back unchanged. Every other code is
            // overwritten below.
            String matchedModel = model;
            switch (model) {
                case HOT_ON:
                case HOT_ON_HOLIDAY:
                    //开机模式保持不变
                    break;
                // Advanced, once and once-holiday modes all boost to "7"; for example, "F" gives
                // "7".
                case HOT_ONCE_ADV:
                case HOT_ONCE:
                case HOT_ONCE_HOLIDAY:
                    matchedModel = HOT_ONCE_BOOT;
                    break;
                case HOT_OFF:
                case HOT_OFF_BOOST:
                case HOT_OFF_HOLIDAY:
                    matchedModel = HOT_OFF_BOOST;
                    break;
                case HOT_AUTO_ADV:
                case HOT_AUTO:
                case HOT_AUTO_HOLIDAY:
                case HOT_AUTO_BOOST:
                // The default shares the auto branch, so unknown codes such as "E" or "6" give
                // "4".
                default:
                    matchedModel = HOT_AUTO_BOOST;
                    break;
            }
            return matchedModel;
        }

        //根据提升模式获取对应的开关模式
        public static String getMatchedModelByBoostModel(String model) {
            // Only the three boost codes map back. For example, "7" gives "3", and anything else,
            // including a non-boost "2", gives "0".
            String matchedModel = HOT_AUTO;
            switch (model) {
                case HOT_AUTO_BOOST:
                    matchedModel = HOT_AUTO;
                    break;
                case HOT_OFF_BOOST:
                    matchedModel = HOT_OFF;
                    break;
                case HOT_ONCE_BOOT:
                    matchedModel = HOT_ONCE;
                    break;
            }
            return matchedModel;
        }

        //根据开关模式获取对应的假日模式
        public static String getMatchedHolidayModelByModel(String model) {
            // Boost and holiday inputs fold into their family's holiday. For example, "7" gives
            // "B", "5" gives "9", and "C" gives "8".
            String matchedModel = HOT_AUTO_HOLIDAY;
            switch (model) {
                case HOT_AUTO:
                case HOT_AUTO_ADV:
                    matchedModel = HOT_AUTO_HOLIDAY;
                    break;
                case HOT_ON:
                case HOT_ON_HOLIDAY:
                    matchedModel = HOT_ON_HOLIDAY;
                    break;
                case HOT_ONCE:
                case HOT_ONCE_ADV:
                case HOT_ONCE_BOOT:
                case HOT_ONCE_HOLIDAY:
                    matchedModel = HOT_ONCE_HOLIDAY;
                    break;
                case HOT_OFF:
                case HOT_OFF_BOOST:
                case HOT_OFF_HOLIDAY:
                    matchedModel = HOT_OFF_HOLIDAY;
                    break;
                // Manual "E" and any unknown code fall back to the auto holiday "8".
                case HOT_AUTO_HAND:
                default:
                    matchedModel = HOT_AUTO_HOLIDAY;
                    break;
            }
            return matchedModel;
        }

        //根据假日模式获取对应的开关模式
        public static String getMatchedModelByHolidayModel(String model) {
            // Off holiday "9" maps to off "1", "A" to on "2", "8" to "0" and "B" to "3".
            // Anything else maps to "0".
            String matchedModel = HOT_AUTO;
            // model must be non-null, since switching on a null String throws.
            switch (model) {
                case HOT_AUTO_HOLIDAY:
                    matchedModel = HOT_AUTO;
                    break;
                case HOT_ON_HOLIDAY:
                    matchedModel = HOT_ON;
                    break;
                case HOT_OFF_HOLIDAY:
                    matchedModel = HOT_OFF;
                    break;
                case HOT_ONCE_HOLIDAY:
                    matchedModel = HOT_ONCE;
                    break;
            }
            return matchedModel;
        }

    }

}
