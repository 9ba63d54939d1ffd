package com.lansalix.video.bean;

/**
 * A message between the call screen and the seat in the room: {"type":…, "message":…}.
 */
public class CaseFeeRoomChatMessageBean {
    public String type;
    public String message;
}
