// Plays the host around the mod: the loader starts it, the game ticks a scene, a server sends a
// mount target. It prints what the mod answers and decides nothing itself.
import com.daldelin.mounttarget.MountTargetPacket;
import ignis.petnames.PetNames;
import ignis.petnames.mount.MountTargeting;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;

public final class PetNamesExample {
    static final class_310 CLIENT = new class_310();
    static final class_638 WORLD = CLIENT.field_1687 = new class_638();
    static int tick;

    public static void main(String[] args) {
        new PetNames().onInitializeClient();

        var player = CLIENT.field_1724 = add(new class_746(1, 0.5, 64, 0.5, 0.6, 1.8));
        CLIENT.field_1719 = player;
        player.eyeHeight = 1.5;
        var rex = pet(10, 6.5, 0.5, "Rex");
        pet(20, 0.5, 6.5, "Tom");
        // A block in front of Tom, low enough to look over.
        WORLD.blocks.put(new class_2338(0, 64, 3), class_2680.SOLID);
        look("Rex", new class_243(6, -1, 0));
        look("Tom, over the block", new class_243(0, -0.12, 1));
        look("the block, Tom behind it", new class_243(0, -0.25, 1));
        look("away", new class_243(-1, 0, 0));

        var seat = add(new class_1295(30, 0.5, 64, 0.5, 1, 0.5));
        var left = add(new class_8150(31, -1, 64, 0.5, 1, 1));
        var right = add(new class_8150(32, 2, 64, 0.5, 1, 1));
        var payload = new MountTargetPacket(ref(seat), List.of(ref(left), ref(right))).encode();
        player.vehicle = seat;
        ClientPlayNetworking.receive(class_2960.method_60654(MountTargetPacket.CHANNEL), payload);
        pick("riding the seat", left, right, rex);
        player.vehicle = null;
        pick("dismounted", left, right, rex);
        player.vehicle = seat;
        ClientPlayNetworking.receive(class_2960.method_60654(MountTargetPacket.CHANNEL), payload);
        for (int i = 0; i < 60; i++) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        pick("60 ticks after a fresh payload", left, right, rex);
    }

    static <T extends class_1297> T add(T entity) {
        WORLD.entities.add(entity);
        return entity;
    }

    // A cloud carrying an interaction hitbox and a named text display; returns the hitbox.
    static class_8150 pet(int id, double x, double z, String name) {
        var cloud = add(new class_1295(id, x, 64, z, 1, 0.5));
        add(new class_8113.class_8123(id + 2, x, 65.5, z, () -> name)).vehicle = cloud;
        var hitbox = add(new class_8150(id + 1, x, 64, z, 1, 1));
        hitbox.vehicle = cloud;
        return hitbox;
    }

    // Five ticks looking one way, listing the pet tags that the render hook lets through.
    static void look(String at, class_243 direction) {
        CLIENT.field_1724.look = direction;
        for (int i = 0; i < 5; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
            var shown = new ArrayList<String>();
            for (var e : WORLD.entities) {
                if (e instanceof class_8113.class_8123 tag && PetNames.isPetTag(tag) && PetNames.isShown(tag))
                    shown.add(tag.method_49784().comp_1334().getString());
            }
            System.out.printf("tick %d, looking at %s: shown %s%n", ++tick, at, shown);
        }
    }

    static MountTargetPacket.EntityRef ref(class_1297 e) {
        return new MountTargetPacket.EntityRef(e.method_5628(), e.method_5667());
    }

    // What the crosshair hook's filter answers for each entity.
    static void pick(String when, class_1297... entities) {
        var filter = MountTargeting.filter(e -> true);
        System.out.print(when + ": crosshair may pick");
        for (var e : entities) System.out.print(" " + e.method_5628() + "=" + filter.test(e));
        System.out.println();
    }
}
