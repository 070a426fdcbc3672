/*
 * Holds a room's playback data as Gson reads it. The flv, hls and rtmp stream URLs sit in a nested
 * PlayInfo object, and the outer getters reach through it. The class also keeps the prevue URL,
 * silence and verify times, viewer count and a muzzled flag that isMuzzled recomputes from
 * silenceTime.
 */
package com.ixdelin.mobile.module.live.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RoomInfo implements Serializable {

    @SerializedName("playInfo")
    private PlayInfo playInfo;

    @SerializedName("prevueUrl")
    private String prevueUrl;

    /**
     * isMuzzled is derived from this.
     */
    @SerializedName("silenceTime")
    private long silenceTime;

    @SerializedName("verifyTime")
    private long verifyTime;

    @SerializedName("viewerCount")
    private int viewerCount;

    @SerializedName("muzzled")
    private boolean muzzled;

    /**
     * All three URL getters share this guard and return null when the JSON had no playInfo object,
     * instead of failing.
     */
    public String getFlv() {
        return playInfo == null ? null : playInfo.flv;
    }

    public String getHls() {
        return playInfo == null ? null : playInfo.hls;
    }

    public String getPrevueUrl() {
        return prevueUrl;
    }

    public String getRtmp() {
        return playInfo == null ? null : playInfo.rtmp;
    }

    public long getSilenceTime() {
        return silenceTime;
    }

    public long getVerifyTime() {
        return verifyTime;
    }

    public int getViewerCount() {
        return viewerCount;
    }

    /**
     * The result depends only on silenceTime: any non-zero value means muzzled. The stored flag is
     * overwritten on each call, so setSilenceTime(0) clears it, not setMuzzled.
     */
    public boolean isMuzzled() {
        if (silenceTime == 0) {
            muzzled = false;
        } else {
            muzzled = true;
        }
        return muzzled;
    }

    /**
     * The three URL setters write into the existing playInfo and never create one, so playInfo
     * must already have been loaded before they are called.
     */
    public void setFlv(String url) {
        this.playInfo.flv = url;
    }

    public void setHls(String url) {
        this.playInfo.hls = url;
    }

    public void setMuzzled(boolean muzzled) {
        this.muzzled = muzzled;
    }

    public void setRtmp(String url) {
        this.playInfo.rtmp = url;
    }

    public void setSilenceTime(long silenceTime) {
        this.silenceTime = silenceTime;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    /**
     * Maps the nested playInfo JSON object. Its fields are package-private, so the outer class
     * reads and writes them directly without accessors.
     */
    class PlayInfo implements Serializable{

        @SerializedName("flv")
        String flv;

        @SerializedName("hls")
        String hls;

        @SerializedName("rtmp")
        String rtmp;

    }



}
