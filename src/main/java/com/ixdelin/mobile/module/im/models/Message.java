/*
 * One chat message as a mutable, Serializable bean. It holds the speaker's id and display fields,
 * the message body as text, image URL or audio URL with a clip length, the time, and a flag. A
 * getter and a setter exist for each of the eleven fields. The flag's getter is named isMe, in the
 * boolean getter style.
 */
package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;

/**
 * A chat message row: who spoke, when (milliseconds), and its text, picture or voice clip.
 */
public class Message implements Serializable {
    /**
     * The speaker's id. The display fields below are kept with the message itself, so a row can be
     * drawn without a separate member lookup.
     */
    private String speakId;
    private String name;
    /**
     * Sits beside name, the same nickname and remark pair that Member carries.
     */
    private String remarkName;
    private String avatar;
    private String signature;
    private String content;
    /**
     * The text, image and audio fields are separate fields, so a single message object can hold
     * any of them.
     */
    private String imageUrl;
    private String audioUrl;
    /**
     * An int kept apart from audioUrl, so the clip length can be read without loading the clip.
     */
    private int audioTime;
    private long timestamp;
    private boolean me;

    public String getSpeakId() {
        return speakId;
    }

    public void setSpeakId(String speakId) {
        this.speakId = speakId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isMe() {
        return me;
    }

    public void setMe(boolean me) {
        this.me = me;
    }
}
