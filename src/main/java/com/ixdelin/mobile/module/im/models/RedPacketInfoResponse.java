package com.ixdelin.mobile.module.im.models;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to getRedPacketInfo: the packet, and who has received from it so far.
 */
public class RedPacketInfoResponse implements Serializable {
    private RedPacket redPacketInfo;
    private List<RedPacketReceive> receives;

    public RedPacket getRedPacketInfo() {
        return redPacketInfo;
    }

    public List<RedPacketReceive> getReceives() {
        return receives;
    }
}
