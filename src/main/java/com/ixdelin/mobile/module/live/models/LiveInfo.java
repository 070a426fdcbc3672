/*
 * Holds a live host's room data in the same shape as Host but with fewer fields and no computed
 * members. Each field is filled by Gson from its SerializedName key and read or written through a
 * plain accessor. The class is Serializable, and toString prints every field in declaration order.
 */
package com.ixdelin.mobile.module.live.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveInfo implements Serializable {

    @SerializedName("cover")
    private String cover;

    @SerializedName("disabled")
    private int disabled;

    @SerializedName("fanCount")
    private int fanCount;

    @SerializedName("hometown")
    private String hometown;

    @SerializedName("icon")
    private String icon;

    @SerializedName("imRoomId")
    private String imRoomId;

    @SerializedName("name")
    private String name;

    @SerializedName("objectId")
    private String objectId;

    @SerializedName("roomId")
    private String roomId;

    @SerializedName("seq")
    private int seq;

    /**
     * The field name differs from the JSON key, which is sign. Renaming the field leaves the JSON
     * mapping unchanged, but changing the annotation breaks it; the accessors use the name
     * signature.
     */
    @SerializedName("sign")
    private String signature;

    @SerializedName("status")
    private int status;

    @SerializedName("sysUserId")
    private int sysUserId;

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

    public String getName() {
        return name;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getSeq() {
        return seq;
    }

    /**
     * Returns the value read from the JSON sign key.
     */
    public String getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }

    public int getSysUserId() {
        return sysUserId;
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

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysUserId(int sysUserId) {
        this.sysUserId = sysUserId;
    }

    @Override
    public String toString() {
        // Lists all thirteen fields in declaration order. String fields are wrapped in single
        // quotes and print the word null when unset, and ints print as numbers. A fresh instance
        // with only name set to x therefore begins LiveInfo{cover='null', disabled=0, fanCount=0,
        // hometown='null' and shows name='x'.
        return "LiveInfo{" +
                "cover='" + cover + '\'' +
                ", disabled=" + disabled +
                ", fanCount=" + fanCount +
                ", hometown='" + hometown + '\'' +
                ", icon='" + icon + '\'' +
                ", imRoomId='" + imRoomId + '\'' +
                ", name='" + name + '\'' +
                ", objectId='" + objectId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", seq=" + seq +
                ", signature='" + signature + '\'' +
                ", status=" + status +
                ", sysUserId=" + sysUserId +
                '}';
    }
}
