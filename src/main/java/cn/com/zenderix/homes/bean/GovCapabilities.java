/*
 * Holds a three-level nesting of data. The top object carries one ResourceBean, which holds date,
 * res and type strings plus a TimeStepsBean wrapping a list of TS strings. No value is parsed or
 * checked, and getters return the stored references. Callers walking from Resource to TimeSteps to
 * TS must expect null at each level when nothing was set.
 */
package cn.com.zenderix.homes.bean;

import java.util.List;

public class GovCapabilities {
    private ResourceBean Resource;

    public ResourceBean getResource() {
        return Resource;
    }

    public void setResource(ResourceBean resourceBean) {
        Resource = resourceBean;
    }

    public static class ResourceBean {
        private String dataDate;
        private String res;
        private String type;
        private TimeStepsBean TimeSteps;

        public String getDataDate() {
            return dataDate;
        }

        public void setDataDate(String dataDate) {
            this.dataDate = dataDate;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public TimeStepsBean getTimeSteps() {
            return TimeSteps;
        }

        public void setTimeSteps(TimeStepsBean timeStepsBean) {
            TimeSteps = timeStepsBean;
        }

        public static class TimeStepsBean {
            /**
             * The list is kept by reference, so changes made through getTS show in this object and
             * in the caller's list alike.
             */
            private List<String> TS;

            public List<String> getTS() {
                return TS;
            }

            public void setTS(List<String> TS) {
                this.TS = TS;
            }
        }
    }
}
