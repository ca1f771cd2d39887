// Stand-in for Minecraft's RegistryByteBuf (class_9129): hands its bytes on to a netty ByteBuf.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 {
    private final ByteBuf buf;

    public class_9129(ByteBuf buf) {
        this.buf = buf;
    }

    public int readableBytes() {
        return buf.readableBytes();
    }

    public class_9129 method_52979(byte[] bytes) {
        buf.readBytes(bytes);
        return this;
    }

    public class_9129 method_52983(byte[] bytes) {
        buf.writeBytes(bytes);
        return this;
    }
}
