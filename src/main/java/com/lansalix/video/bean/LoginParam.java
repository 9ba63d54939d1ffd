/*
 * Holds the settings a call is joined with and passes them between components as a Parcelable.
 * Values go in only through setters. Just the room, user and server have getters, so the other
 * settings leave the object only through writeToParcel. The Parcel constructor reads three
 * strings, then six flags, three ints, one flag, two ints, a string, two flags, an int, a string
 * and six flags, which is exactly the order writeToParcel writes them.
 */
package com.lansalix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the call screen joins the room with: room, user, room server and the media settings (built
 * by NativeModule.initLoginParam from the preferences).
 */
public class LoginParam implements Parcelable {
    private String roomName;
    private String userName;
    /** The room server. */
    private String url;
    private boolean videoAble;
    private boolean audioAble;
    private boolean videoCallEnable;
    private boolean audioCallEnable;
    private boolean publishVideo;
    private boolean receiveVideo;
    /**
     * Width and height stay 0 until their setters are called, like every int field here.
     */
    private int videoWidth;
    private int videoHeight;
    private int camerFps;
    private boolean captureQualitySlider;
    /**
     * Start and maximum bitrates are stored as given and are 0 when never set.
     */
    private int videoStartBitrate;
    private int videoMaxBitrate;
    /**
     * Codec names stay null unless set; a null string is parcelled and read back as null.
     */
    private String videoCodec;
    private boolean hwCodec;
    private boolean captureToTexture;
    private int audioStartBitrate;
    private String audioCodec;
    private boolean noAudioProcessing;
    private boolean aecDump;
    private boolean useOpenSLES;
    private boolean disableBuiltInAEC;
    private boolean displayHud;
    private boolean tracing;

    /**
     * Empty constructor: strings start null, ints 0 and flags false until the setters run.
     */
    public LoginParam() {
    }

    /**
     * Reads in writeToParcel's exact order. A field added to only one side shifts every value
     * after it.
     */
    protected LoginParam(Parcel in) {
        roomName = in.readString();
        userName = in.readString();
        url = in.readString();
        // Each flag is one byte and reads back as true when nonzero.
        videoAble = in.readByte() != 0;
        audioAble = in.readByte() != 0;
        videoCallEnable = in.readByte() != 0;
        audioCallEnable = in.readByte() != 0;
        publishVideo = in.readByte() != 0;
        receiveVideo = in.readByte() != 0;
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        camerFps = in.readInt();
        captureQualitySlider = in.readByte() != 0;
        videoStartBitrate = in.readInt();
        videoMaxBitrate = in.readInt();
        videoCodec = in.readString();
        hwCodec = in.readByte() != 0;
        captureToTexture = in.readByte() != 0;
        audioStartBitrate = in.readInt();
        audioCodec = in.readString();
        noAudioProcessing = in.readByte() != 0;
        aecDump = in.readByte() != 0;
        useOpenSLES = in.readByte() != 0;
        disableBuiltInAEC = in.readByte() != 0;
        displayHud = in.readByte() != 0;
        tracing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, so a new field belongs at the same place here,
        // in the Parcel constructor and among the declarations.
        dest.writeString(roomName);
        dest.writeString(userName);
        dest.writeString(url);
        // true is written as 1 and false as 0.
        dest.writeByte((byte) (videoAble ? 1 : 0));
        dest.writeByte((byte) (audioAble ? 1 : 0));
        dest.writeByte((byte) (videoCallEnable ? 1 : 0));
        dest.writeByte((byte) (audioCallEnable ? 1 : 0));
        dest.writeByte((byte) (publishVideo ? 1 : 0));
        dest.writeByte((byte) (receiveVideo ? 1 : 0));
        // Ints are written at full width, so any value, including 0 or a negative one, comes back
        // unchanged.
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeInt(camerFps);
        dest.writeByte((byte) (captureQualitySlider ? 1 : 0));
        dest.writeInt(videoStartBitrate);
        dest.writeInt(videoMaxBitrate);
        dest.writeString(videoCodec);
        dest.writeByte((byte) (hwCodec ? 1 : 0));
        dest.writeByte((byte) (captureToTexture ? 1 : 0));
        dest.writeInt(audioStartBitrate);
        dest.writeString(audioCodec);
        dest.writeByte((byte) (noAudioProcessing ? 1 : 0));
        dest.writeByte((byte) (aecDump ? 1 : 0));
        dest.writeByte((byte) (useOpenSLES ? 1 : 0));
        dest.writeByte((byte) (disableBuiltInAEC ? 1 : 0));
        dest.writeByte((byte) (displayHud ? 1 : 0));
        dest.writeByte((byte) (tracing ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Lets the framework rebuild a LoginParam from a parcel, and create typed arrays through
     * newArray.
     */
    public static final Creator<LoginParam> CREATOR = new Creator<LoginParam>() {
        @Override
        public LoginParam createFromParcel(Parcel in) {
            return new LoginParam(in);
        }

        @Override
        public LoginParam[] newArray(int size) {
            return new LoginParam[size];
        }
    };

    /** The room server the agent connects to (the one given to setUrl). */
    public String getAgentUrl() {
        return url;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * The only way to set the value that getAgentUrl returns.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoAble(boolean videoAble) {
        this.videoAble = videoAble;
    }

    public void setAudioAble(boolean audioAble) {
        this.audioAble = audioAble;
    }

    public void setVideoCallEnable(boolean videoCallEnable) {
        this.videoCallEnable = videoCallEnable;
    }

    public void setAudioCallEnable(boolean audioCallEnable) {
        this.audioCallEnable = audioCallEnable;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public void setReceiveVideo(boolean receiveVideo) {
        this.receiveVideo = receiveVideo;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    /**
     * Stored as given; nothing in this class reads it except writeToParcel.
     */
    public void setCamerFps(int camerFps) {
        this.camerFps = camerFps;
    }

    public void setCaptureQualitySlider(boolean captureQualitySlider) {
        this.captureQualitySlider = captureQualitySlider;
    }

    public void setVideoStartBitrate(int videoStartBitrate) {
        this.videoStartBitrate = videoStartBitrate;
    }

    public void setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public void setHwCodec(boolean hwCodec) {
        this.hwCodec = hwCodec;
    }

    public void setCaptureToTexture(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    public void setAudioStartBitrate(int audioStartBitrate) {
        this.audioStartBitrate = audioStartBitrate;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /**
     * Like every boolean here, false until set. The audio flags are only carried in this class,
     * not acted on.
     */
    public void setNoAudioProcessing(boolean noAudioProcessing) {
        this.noAudioProcessing = noAudioProcessing;
    }

    public void setAecDump(boolean aecDump) {
        this.aecDump = aecDump;
    }

    public void setUseOpenSLES(boolean useOpenSLES) {
        this.useOpenSLES = useOpenSLES;
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        this.disableBuiltInAEC = disableBuiltInAEC;
    }

    public void setDisplayHud(boolean displayHud) {
        this.displayHud = displayHud;
    }

    /**
     * The last field in the parcel layout. A field added after it must also be written after it
     * and read after it.
     */
    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }
}
