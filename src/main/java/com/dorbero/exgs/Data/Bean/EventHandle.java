/*
 * Serializable description of how one event is being handled: the event's title, a list of
 * processing steps and a list of resubmitted events. Each step records who handled it, which base
 * status it reached and under which parent, when it started and ended, its result, any attached
 * documents, and tooltip entries for the event status. All three levels are plain getter and
 * setter holders; serializing one walks every nested list, so each element type must be
 * Serializable too.
 */
package com.dorbero.exgs.Data.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventHandle implements Serializable {
    private String EventTitle;
    private List<EventProcessBean> EventProcess;
    /**
     * Writing this object succeeds only if each ResubmitEvent in the list is Serializable, since
     * the list is serialized with it.
     */
    private List<ResubmitEvent>  ResubmitEvents;

    public List<ResubmitEvent> getResubmitEvents() {
        return ResubmitEvents;
    }

    public void setResubmitEvents(List<ResubmitEvent> resubmitEvents) {
        ResubmitEvents = resubmitEvents;
    }

    public String getEventTitle() {
        return EventTitle;
    }

    public void setEventTitle(String EventTitle) {
        this.EventTitle = EventTitle;
    }

    public List<EventProcessBean> getEventProcess() {
        return EventProcess;
    }

    public void setEventProcess(List<EventProcessBean> EventProcess) {
        this.EventProcess = EventProcess;
    }

    /**
     * Static nested class, so a step can be built or serialized on its own without an EventHandle.
     */
    public static class EventProcessBean implements Serializable {
        private String ProcessResult;
        /**
         * An int taken as given; nothing here sorts EventProcess by it, and it reads as 0 when
         * unset.
         */
        private int Position;
        private String EventID;
        private String OperatorID;
        private String OperatorName;
        /**
         * BaseStatusID, BaseStatusName and BaseStatusParentName describe the step's status and its
         * parent; they are stored separately, so setting one does not update the others.
         */
        private String BaseStatusID;
        private String BaseStatusName;
        private String BaseStatusParentName;
        /**
         * StartTime and EndTime are Strings that stay null until set; no default is filled in.
         */
        private String StartTime;
        private String EndTime;
        private String ID;

        /**
         * Declared as ArrayList rather than List, so setmDocuments only accepts an ArrayList. Its
         * m-prefixed name differs from the capitalized names of the other fields, and Java
         * serialization records it under that prefixed name.
         */
        private ArrayList<EventInfo.FileInfo> mDocuments;

        public ArrayList<EventInfo.FileInfo> getmDocuments() {
            return mDocuments;
        }

        public void setmDocuments(ArrayList<EventInfo.FileInfo> mDocuments) {
            this.mDocuments = mDocuments;
        }

        private List<EventStatusTooltipsBean> EventStatusTooltips;

        public String getProcessResult() {
            return ProcessResult;
        }

        public void setProcessResult(String ProcessResult) {
            this.ProcessResult = ProcessResult;
        }

        public int getPosition() {
            return Position;
        }

        public void setPosition(int Position) {
            this.Position = Position;
        }

        public String getEventID() {
            return EventID;
        }

        public void setEventID(String EventID) {
            this.EventID = EventID;
        }

        public String getOperatorID() {
            return OperatorID;
        }

        public void setOperatorID(String OperatorID) {
            this.OperatorID = OperatorID;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public void setOperatorName(String OperatorName) {
            this.OperatorName = OperatorName;
        }

        public String getBaseStatusID() {
            return BaseStatusID;
        }

        public void setBaseStatusID(String BaseStatusID) {
            this.BaseStatusID = BaseStatusID;
        }

        public String getBaseStatusName() {
            return BaseStatusName;
        }

        public void setBaseStatusName(String BaseStatusName) {
            this.BaseStatusName = BaseStatusName;
        }

        public String getBaseStatusParentName() {
            return BaseStatusParentName;
        }

        public void setBaseStatusParentName(String BaseStatusParentName) {
            this.BaseStatusParentName = BaseStatusParentName;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public List<EventStatusTooltipsBean> getEventStatusTooltips() {
            return EventStatusTooltips;
        }

        public void setEventStatusTooltips(List<EventStatusTooltipsBean> EventStatusTooltips) {
            this.EventStatusTooltips = EventStatusTooltips;
        }

        /**
         * Tooltip entry tied to an event status by EventStatusID, with a type, a position, a name
         * and a remark; static like its parent, so it serializes independently.
         */
        public static class EventStatusTooltipsBean implements Serializable {
            private String EventStatusID;
            private int Type;
            private int Position;
            private String Name;
            private String Remark;
            private String ID;

            public String getEventStatusID() {
                return EventStatusID;
            }

            public void setEventStatusID(String EventStatusID) {
                this.EventStatusID = EventStatusID;
            }

            public int getType() {
                return Type;
            }

            public void setType(int Type) {
                this.Type = Type;
            }

            public int getPosition() {
                return Position;
            }

            public void setPosition(int Position) {
                this.Position = Position;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getID() {
                return ID;
            }

            public void setID(String ID) {
                this.ID = ID;
            }
        }
    }
}
