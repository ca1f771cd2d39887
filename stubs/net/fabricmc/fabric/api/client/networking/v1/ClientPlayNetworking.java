// Stand-in for Fabric API's ClientPlayNetworking, with the game's side of a server's custom payload.
package net.fabricmc.fabric.api.client.networking.v1;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id,
                                                                     PlayPayloadHandler<T> handler) {
        RECEIVERS.put(id.id(), handler);
    }

    // The host-side entry: raw bytes from the server on a channel are decoded with the codec
    // registered for it and handed to its receiver, as the game does on the client thread.
    @SuppressWarnings("unchecked")
    public static void receive(class_2960 channel, byte[] bytes) {
        var codec = PayloadTypeRegistry.playS2C().codec(channel);
        var payload = codec.decode(new class_9129(Unpooled.wrappedBuffer(bytes)));
        ((PlayPayloadHandler<class_8710>) RECEIVERS.get(channel)).receive(payload, class_310::method_1551);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();
    }
}
