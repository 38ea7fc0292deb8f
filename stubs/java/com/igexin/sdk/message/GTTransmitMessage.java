// Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTTransmitMessage (not served by any
// registry): one pass-through message from the push server, as data.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
