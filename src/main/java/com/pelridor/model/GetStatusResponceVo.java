package com.pelridor.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetStatusResponceVo {

    @SerializedName("status")
    private List<Status> status;

    public List<Status> getStatus() {
        return status;
    }

    /**
     * isSelected is set on the screen (setSelected) and read as the field; it is not sent by the
     * server.
     */
    public static class Status {

        @SerializedName("statusId")
        private int statusId;

        @SerializedName("name")
        private String name;

        public boolean isSelected;

        public int getStatusId() {
            return statusId;
        }

        public String getName() {
            return name;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
