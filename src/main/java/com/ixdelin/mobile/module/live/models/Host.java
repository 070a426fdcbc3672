/*
 * Models one host and their room as Gson fills it from JSON, using the key named in each
 * SerializedName annotation. Most members just read or write one field, and two compute a result.
 * getLevels joins the names of the nested level entries into one display string. isPrevueAvailable
 * combines the prevue flag, URL and start and end times with the device clock. The class and its
 * nested Level are both Serializable.
 */
package com.ixdelin.mobile.module.live.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Host implements Serializable {

    @SerializedName("objectId")
    private String objectId;

    @SerializedName("sysUserId")
    private int sysUserId;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("imRoomId")
    private String imRoomId;

    @SerializedName("roomTitle")
    private String roomTitle;

    @SerializedName("name")
    private String name;

    @SerializedName("icon")
    private String icon;

    @SerializedName("cover")
    private String cover;

    @SerializedName("hometown")
    private String hometown;

    @SerializedName("seq")
    private int seq;

    @SerializedName("sign")
    private String sign;

    @SerializedName("status")
    private int status;

    @SerializedName("disabled")
    private int disabled;

    /**
     * Returned as is by isPrevue(); isPrevueAvailable also requires it but adds the URL and time
     * checks.
     */
    @SerializedName("isPrevue")
    private boolean isPrevue;

    @SerializedName("prevueUrl")
    private String prevueUrl;

    /**
     * Start and end of the prevue period; isPrevueAvailable compares them directly with
     * System.currentTimeMillis, so they must be epoch milliseconds for that check to mean
     * anything.
     */
    @SerializedName("prevueStartTime")
    private long prevueStartTime;

    @SerializedName("prevueEndTime")
    private long prevueEndTime;

    @SerializedName("prevueAttributes")
    private String prevueAttributes;

    @SerializedName("viewerCount")
    private int viewerCount;

    @SerializedName("fanCount")
    private int fanCount;

    @SerializedName("playRate")
    private String playRate;

    @SerializedName("playback")
    private boolean playback;

    @SerializedName("recentlyEndAt")
    private long recentlyEndAt;

    @SerializedName("recentRecordId")
    private String recentRecordId;

    @SerializedName("recentRecordViewerCount")
    private int recentRecordViewerCount;

    @SerializedName("isInteraction")
    private boolean isInteraction;

    /**
     * No method of the class assigns it, so it holds whatever Gson read for the levels key, or
     * null if the key was absent; callers only see it flattened by getLevels.
     */
    @SerializedName("levels")
    private ArrayList<Level> levels;

    @SerializedName("care")
    private boolean care;

    @SerializedName("prodSwitch")
    private boolean prodSwitch;

    public String getCover() {
        return cover;
    }

    public int getDisabled() {
        return disabled;
    }

    public int getFanCount() {
        return fanCount;
    }

    public String getHometown() {
        return hometown;
    }

    public String getIcon() {
        return icon;
    }

    public String getImRoomId() {
        return imRoomId;
    }

    /**
     * Appends each level's name in list order, putting '、' before every name except the first. A
     * null or empty list gives the empty string, never null. For names A, B and C the result is
     * A、B、C; for the single name A it is just A.
     */
    public String getLevels(){
        String level = "";
        if (levels != null && levels.size() > 0){
            for(int i=0;i<levels.size();i++){
                // Skipping the separator on the first pass keeps the string from starting with it.
                if(i != 0){
                    level = level.concat("、");
                }
                level = level.concat(levels.get(i).getName());
            }
        }

        return level;
    }

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPlayRate() {
        return playRate;
    }

    public String getPrevueAttributes() {
        return prevueAttributes;
    }

    public long getPrevueEndTime() {
        return prevueEndTime;
    }

    public long getPrevueStartTime() {
        return prevueStartTime;
    }

    public String getPrevueUrl() {
        return prevueUrl;
    }

    public String getRecentRecordId() {
        return recentRecordId;
    }

    public int getRecentRecordViewerCount() {
        return recentRecordViewerCount;
    }

    public long getRecentlyEndAt() {
        return recentlyEndAt;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public int getSeq() {
        return seq;
    }

    public String getSign() {
        return sign;
    }

    public int getStatus() {
        return status;
    }

    public int getSysUserId() {
        return sysUserId;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    public boolean isCare() {
        return care;
    }

    public boolean isInteraction() {
        return isInteraction;
    }

    public boolean isPlayback() {
        return playback;
    }

    public boolean isPrevue() {
        return isPrevue;
    }

    /**
     * Whether a prevue URL is set and the current time lies within the prevue period.
     */
    public boolean isPrevueAvailable() {
        // Both bounds are inclusive, and the clock is read once for each comparison. With start
        // 1000 and end 2000 the check passes at exactly 1000 or 2000 and fails at 999 or 2001.
        // Because && short-circuits, an empty or null prevueUrl or a false isPrevue fails first
        // without reading the clock.
        return !TextUtils.isEmpty(prevueUrl) &&
                isPrevue &&
                System.currentTimeMillis() >= prevueStartTime &&
                System.currentTimeMillis() <= prevueEndTime;
    }

    public boolean isProdSwitch() {
        return prodSwitch;
    }

    public void setCare(boolean care) {
        this.care = care;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    public void setFanCount(int fanCount) {
        this.fanCount = fanCount;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImRoomId(String imRoomId) {
        this.imRoomId = imRoomId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setProdSwitch(boolean prodSwitch) {
        this.prodSwitch = prodSwitch;
    }

    public void setRecentRecordId(String recentRecordId) {
        this.recentRecordId = recentRecordId;
    }

    public void setRecentRecordViewerCount(int recentRecordViewerCount) {
        this.recentRecordViewerCount = recentRecordViewerCount;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysUserId(int sysUserId) {
        this.sysUserId = sysUserId;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    /**
     * One entry of the levels list, filled by Gson from the id and name keys. getLevels reads only
     * name, and as a private class it is used only inside Host.
     */
    private class Level implements Serializable{

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

       public String getId(){
           return id;
       }

        public String getName(){
            return name;
        }

        public void setId(String id){
            this.id = id;
        }

        public void setName(String name){
            this.name = name;
        }
    }
}
