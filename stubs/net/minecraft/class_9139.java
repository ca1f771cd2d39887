// Stand-in for Minecraft's PacketCodec (class_9139).
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B input);

    void encode(B output, V value);
}
