package ignis.petnames.mount;

import com.daldelin.mounttarget.MountTargetPacket;
import com.daldelin.mounttarget.MountTargetState;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_638;

/**
 * Client side of the mount-target channel: keeps the latest packet for the
 * current world and uses it to filter entity picking.
 */
public final class MountTargeting {
    private static final MountTargetState STATE = new MountTargetState();

    /**
     * This is the last world seen. A different world instance clears STATE.
     */
    private static class_638 world;
    private static long tick;

    private MountTargeting() {
    }

    public static void init() {
        PayloadTypeRegistry.playS2C().register(MountTargetPayload.ID, MountTargetPayload.CODEC);

        ClientPlayNetworking.registerGlobalReceiver(MountTargetPayload.ID, (payload, context) -> {
            var client = context.client();
            // Packets arriving while there is no world are dropped.
            if (client.field_1687 == null) return;
            // This must come before accept, or a world change would clear the packet just
            // accepted.
            useWorld(client.field_1687);
            STATE.accept(payload.packet(), tick);
        });

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> reset());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> reset());

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            tick++;
            useWorld(client.field_1687);
            // This is called for its side effect of dropping expired or mismatched packets each
            // tick.
            STATE.matchesSeat(currentSeat(client), tick);
        });
    }

    private static void reset() {
        STATE.clear();
        world = null;
    }

    private static void useWorld(class_638 current) {
        if (world != current) {
            STATE.clear();
            world = current;
        }
    }

    private static MountTargetPacket.EntityRef ref(class_1297 entity) {
        // Entities are screened here because EntityRef rejects ids of zero or below. null means no
        // ref.
        return entity == null || entity.method_31481() || entity.method_5628() <= 0
                ? null
                : new MountTargetPacket.EntityRef(entity.method_5628(), entity.method_5667());
    }

    private static MountTargetPacket.EntityRef currentSeat(class_310 client) {
        return client.field_1724 == null ? null : ref(client.field_1724.method_5854());
    }

    /**
     * Wraps an entity-picking predicate so that, in first person, the hitboxes
     * listed for the current seat are skipped. Otherwise the original predicate
     * is returned unchanged.
     */
    public static Predicate<class_1297> filter(Predicate<class_1297> original) {
        var client = class_310.method_1551();
        useWorld(client.field_1687);
        // Filtering applies only while the camera entity is the player itself.
        if (client.field_1687 == null || client.field_1724 == null
                || client.method_1560() != client.field_1724) {
            return original;
        }

        var seat = currentSeat(client);
        // The tick is read once so every candidate tested by the returned predicate uses the same
        // tick.
        long now = tick;
        if (!STATE.matchesSeat(seat, now)) return original;
        // original runs first, so candidates it rejects are never looked up. A null ref is never
        // skipped.
        return candidate -> original.test(candidate)
                && !STATE.shouldSkip(seat, ref(candidate), now);
    }
}
