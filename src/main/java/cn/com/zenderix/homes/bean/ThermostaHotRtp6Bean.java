/*
 * Holds a thermostat's state: program and work modes, current and inside temperatures, boost start
 * and duration, and the available and relay flags. The device id is inherited from the superclass.
 * It implements Parcelable so Android can pass it between components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and the platform rebuilds objects
 * through CREATOR.
 */
package cn.com.zenderix.homes.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThermostaHotRtp6Bean extends BaseMessage implements  Parcelable{
    private String program_mode;
    private String work_mode;
    private int current_temprature;
    private int inside_temparature;
    private String boost_start;
    private int boost_duration;
    private boolean available;//是否可用
    private boolean relay;//是否在工作，指示灯是否亮着
    public boolean isRelay() {
        return relay;
    }
    public void setRelay(boolean relay) {
        this.relay = relay;
    }
    public boolean isAvailable() {
        return available;
    }
    public void setAvailable(boolean available) {
        this.available = available;
    }
    public int getBoost_duration() {
        return boost_duration;
    }
    public void setBoost_duration(int boost_duration) {
        this.boost_duration = boost_duration;
    }


    public String getProgram_mode() {
        return program_mode;
    }

    public void setProgram_mode(String program_mode) {
        this.program_mode = program_mode;
    }

    public String getWork_mode() {
        return work_mode;
    }

    public void setWork_mode(String work_mode) {
        this.work_mode = work_mode;
    }

    public int getCurrent_temprature() {
        return current_temprature;
    }

    public void setCurrent_temprature(int current_temprature) {
        this.current_temprature = current_temprature;
    }

    public int getInside_temparature() {
        return inside_temparature;
    }

    public void setInside_temparature(int inside_temparature) {
        this.inside_temparature = inside_temparature;
    }

    public String getBoost_start() {
        return boost_start;
    }

    public void setBoost_start(String boost_start) {
        this.boost_start = boost_start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.device_id);
        dest.writeString(this.program_mode);
        dest.writeString(this.work_mode);
        dest.writeInt(this.current_temprature);
        dest.writeInt(this.inside_temparature);
        dest.writeString(this.boost_start);
        dest.writeInt(this.boost_duration);
        // Booleans go as one byte each, 1 for true and 0 for false, matching how the constructor
        // reads them back.
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeByte(this.relay ? (byte) 1 : (byte) 0);
    }

    public ThermostaHotRtp6Bean() {
    }

    /**
     * Reads in exactly the write order, and any nonzero byte counts as true. Adding a field means
     * adding it at the same position in both methods; otherwise every later value shifts.
     */
    protected ThermostaHotRtp6Bean(Parcel in) {
        this.device_id = in.readString();
        this.program_mode = in.readString();
        this.work_mode = in.readString();
        this.current_temprature = in.readInt();
        this.inside_temparature = in.readInt();
        this.boost_start = in.readString();
        this.boost_duration = in.readInt();
        this.available = in.readByte() != 0;
        this.relay = in.readByte() != 0;
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected constructor, and
     * newArray makes typed arrays of the requested size.
     */
    public static final Parcelable.Creator<ThermostaHotRtp6Bean> CREATOR = new Parcelable.Creator<ThermostaHotRtp6Bean>() {
        @Override
        public ThermostaHotRtp6Bean createFromParcel(Parcel source) {
            return new ThermostaHotRtp6Bean(source);
        }

        @Override
        public ThermostaHotRtp6Bean[] newArray(int size) {
            return new ThermostaHotRtp6Bean[size];
        }
    };
}
