// Stand-in for Fabric API's PayloadTypeRegistry: the codec for each server-to-client channel.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry();
    private final Map<class_2960, class_9139<class_9129, ? extends class_8710>> codecs = new HashMap<>();

    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    /**
     * Registering a channel again silently replaces its codec in this stub, where Fabric API
     * throws.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        codecs.put(id.id(), codec);
    }

    public class_9139<class_9129, ? extends class_8710> codec(class_2960 channel) {
        return codecs.get(channel);
    }
}
