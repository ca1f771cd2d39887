/*
 * Drives PetNames end to end through the test client, firing end-of-tick events and server
 * payloads and then checking results. Each test builds a fresh world and player. Scenes are clouds
 * carrying a hitbox and a text display, sometimes with a block in between. The tests check which
 * pet tags PetNames shows and what MountTargeting.filter returns. State kept across ticks is what
 * the grace-tick, nearer-pet and sixty-tick mount tests exercise.
 */
package ignis.petnames;

import static org.junit.jupiter.api.Assertions.*;

import com.daldelin.mounttarget.MountTargetPacket;
import ignis.petnames.mount.MountTargeting;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Through the mod as the loader starts it; the mod's state is static, so it starts once per JVM.
class PetNamesTest {
    static final class_310 CLIENT = new class_310();
    /**
     * One shared instance, so assertSame can tell whether filter returned the original predicate
     * untouched.
     */
    static final Predicate<class_1297> ALL = e -> true;

    static {
        // Run once in a static initializer because the event objects keep every listener ever
        // registered, and a second run would add a second set.
        new PetNames().onInitializeClient();
    }

    class_638 world;
    class_746 player;
    class_1297 seat, hitbox, other;

    /**
     * Fires every registered end-tick listener once with CLIENT; this is the only way time
     * advances in these tests.
     */
    static void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
    }

    <T extends class_1297> T add(T entity) {
        world.entities.add(entity);
        return entity;
    }

    @BeforeEach
    void scene() {
        // A tick with no world forgets what earlier tests left.
        CLIENT.field_1687 = null;
        tick();
        // A new world per test, so entities and blocks from earlier tests are gone.
        CLIENT.field_1687 = world = new class_638();
        // The player is also the camera entity, which lets a test swap the camera while the player
        // stays.
        CLIENT.field_1719 = CLIENT.field_1724 = player = new class_746(1, 0, 64.5, 0.5, 0.6, 1.8);
        // The player faces +x along z 0.5. eyeHeight stays 0, so the eye sits at y 64.5, level
        // with a pet's hitbox spanning y 64 to 65.
        player.look = new class_243(1, 0, 0);
    }

    // A cloud at x carrying an optional 1x1 hitbox and a name tag 1.5 above the ground.
    class_8113.class_8123 pet(int id, double x, boolean withHitbox) {
        // The cloud is 1 wide and 0.5 tall at y 64. The hitbox (id+1) and the tag (id+2, at y
        // 65.5) both ride it.
        var cloud = add(new class_1295(id, x, 64, 0.5, 1, 0.5));
        if (withHitbox) add(new class_8150(id + 1, x, 64, 0.5, 1, 1)).vehicle = cloud;
        var tag = add(new class_8113.class_8123(id + 2, x, 65.5, 0.5, () -> "pet"));
        tag.vehicle = cloud;
        return tag;
    }

    @Test
    void lookingAtAPetShowsItsTagThroughTheGraceTicks() {
        var tag = pet(10, 5, true);
        // One tick looking at the pet shows its tag. After turning away, it stays shown for four
        // more ticks and is hidden on the fifth.
        tick();
        assertTrue(PetNames.isShown(tag));
        player.look = new class_243(-1, 0, 0);
        for (int i = 0; i < 4; i++) {
            tick();
            assertTrue(PetNames.isShown(tag));
        }
        tick();
        assertFalse(PetNames.isShown(tag));
    }

    @Test
    void onlyABlockWithCollisionHidesTheTag() {
        var tag = pet(10, 5, true);
        var pos = new class_2338(2, 64, 0);
        // The block at x 2 spans z 0 to 1 and y 64 to 65, so it lies across the ray from the eye
        // at x 1 to the hitbox starting at x 4.5.
        world.blocks.put(pos, class_2680.SOLID);
        tick();
        assertFalse(PetNames.isShown(tag));
        // NO_COLLISION keeps an outline shape but has an empty collision shape, and the tag shows
        // again.
        world.blocks.put(pos, class_2680.NO_COLLISION);
        tick();
        assertTrue(PetNames.isShown(tag));
    }

    @Test
    void withoutHitboxTheRayMustHitTheFallbackBox() {
        var tag = pet(10, 5, false);
        // The box runs from 1.4 below the tag (64.1) to 0.3 above it (65.8).
        for (double eyeY : new double[] {64.0, 65.9}) {
            player.method_5814(0, eyeY, 0.5);
            tick();
            assertFalse(PetNames.isShown(tag));
        }
        // 64.2 lies inside 64.1 to 65.8, so the ray meets the box.
        player.method_5814(0, 64.2, 0.5);
        tick();
        assertTrue(PetNames.isShown(tag));
    }

    @Test
    void onlyTheNearerPetShowsAndALoneDisplayIsNoPet() {
        var near = pet(10, 5, true);
        // Both pets lie on the line of sight, at x 5 and x 8; only the first one hit is shown.
        var far = pet(20, 8, true);
        tick();
        assertTrue(PetNames.isShown(near));
        assertFalse(PetNames.isShown(far));
        // A text display with neither a vehicle nor any text is not a pet tag.
        assertFalse(PetNames.isPetTag(add(new class_8113.class_8123(30, 3, 64.5, 0.5, null))));
    }

    @Test
    void withoutWorldOrCameraEveryTagIsHidden() {
        var tag = pet(10, 5, true);
        tick();
        // Clearing the camera hides a tag that was shown, and restoring it shows the tag again on
        // the next tick; clearing the world hides it as well.
        CLIENT.field_1719 = null;
        tick();
        assertFalse(PetNames.isShown(tag));
        CLIENT.field_1719 = player;
        tick();
        assertTrue(PetNames.isShown(tag));
        CLIENT.field_1687 = null;
        tick();
        assertFalse(PetNames.isShown(tag));
    }

    static MountTargetPacket.EntityRef ref(class_1297 e) {
        return new MountTargetPacket.EntityRef(e.method_5628(), e.method_5667());
    }

    static void send(byte[] bytes) {
        // Decodes through the registered codec and calls the mod's receiver, as a packet from the
        // server would.
        ClientPlayNetworking.receive(class_2960.method_60654(MountTargetPacket.CHANNEL), bytes);
    }

    // The player rides a seat, and the server lists one of its hitboxes.
    void ride() {
        // Seat 40 is under the player. Hitbox 41 is listed in the packet and 42 is not; the packet
        // arrives at the current tick.
        seat = add(new class_1295(40, 0, 64, 0.5, 1, 0.5));
        hitbox = add(new class_8150(41, 1, 64, 0.5, 1, 1));
        other = add(new class_8150(42, 2, 64, 0.5, 1, 1));
        player.vehicle = seat;
        send(new MountTargetPacket(ref(seat), List.of(ref(hitbox))).encode());
    }

    @Test
    void ridingTheSeatSkipsItsHitboxesForSixtyTicks() {
        ride();
        // 59 ticks after arrival the packet still applies, and the 60th tick ends it.
        for (int i = 0; i < 59; i++) tick();
        // The listed hitbox is rejected, the seat passes because the base predicate allows it, and
        // the base's own rejection of other is kept.
        var filtered = MountTargeting.filter(e -> e != other);
        assertFalse(filtered.test(hitbox));
        assertTrue(filtered.test(seat));
        assertFalse(filtered.test(other));
        tick();
        assertSame(ALL, MountTargeting.filter(ALL));
    }

    @Test
    void skipsNothingOnceThePacketNoLongerApplies() {
        // Each change alone must end the packet: another camera, another vehicle, another world, a
        // join or a disconnect.
        List<Runnable> changes = List.of(
                () -> CLIENT.field_1719 = other,
                () -> player.vehicle = other,
                () -> CLIENT.field_1687 = new class_638(),
                () -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(null, null, CLIENT),
                () -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, CLIENT));
        for (var change : changes) {
            // scene() is called by hand because @BeforeEach runs only once for the whole loop.
            scene();
            ride();
            // Before the change the packet applies, shown by filter not returning ALL itself.
            assertNotSame(ALL, MountTargeting.filter(ALL));
            change.run();
            assertSame(ALL, MountTargeting.filter(ALL));
        }
    }

    @Test
    void dropsPayloadsWithoutWorldAndRejectsOversizedFrames() {
        tick();
        // A packet received while the client has no world is dropped: once the world returns,
        // filter still hands back ALL.
        CLIENT.field_1687 = null;
        ride();
        CLIENT.field_1687 = world;
        assertSame(ALL, MountTargeting.filter(ALL));
        // Oversized bytes fail while decoding inside receive, and the exception reaches the caller
        // with the same message as MountTargetPacket.decode.
        var e = assertThrows(IllegalArgumentException.class, () -> send(new byte[MountTargetPacket.MAX_BYTES + 1]));
        assertEquals("Mount payload too large", e.getMessage());
    }
}
