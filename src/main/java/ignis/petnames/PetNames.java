package ignis.petnames;

import ignis.petnames.mount.MountTargeting;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_1295;
import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_310;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_638;
import net.minecraft.class_8113;
import net.minecraft.class_8150;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PetNames implements ClientModInitializer {
    static final Logger LOG = LoggerFactory.getLogger("DaldelinPetNames");
    static final boolean DEBUG = Boolean.getBoolean("votivepetnames.debug");

    private static final double RANGE = 24.0;
    private static final int GRACE = 4;
    private static final double FALLBACK_HALF_WIDTH = 0.45;
    private static final double FALLBACK_DEPTH = 1.4;

    private static final Int2IntOpenHashMap SHOWN = new Int2IntOpenHashMap();

    static {
        // Unknown ids return MIN_VALUE, which is never >= now, so unseen tags read as hidden.
        SHOWN.defaultReturnValue(Integer.MIN_VALUE);
    }

    private static int now;

    @Override
    public void onInitializeClient() {
        MountTargeting.init();
        ClientTickEvents.END_CLIENT_TICK.register(PetNames::tick);
    }

    public static boolean isPetTag(class_8113.class_8123 e) {
        return e.method_5854() instanceof class_1295;
    }

    // True while the tag was looked at within the last few ticks.
    public static boolean isShown(class_8113.class_8123 e) {
        // show stores now + GRACE, so a tag hit at tick 10 stays shown through tick 14.
        return SHOWN.get(e.method_5628()) >= now;
    }

    private static boolean isPetHitbox(class_8150 e) {
        return e.method_5854() instanceof class_1295;
    }

    private static void tick(class_310 mc) {
        now++;
        var world = mc.field_1687;
        var cam = mc.method_1560();
        if (world == null || cam == null) {
            SHOWN.clear();
            return;
        }

        class_243 eye = cam.method_5836(1f);
        class_243 end = eye.method_1019(cam.method_5828(1f).method_1021(RANGE));
        // The search cube reaches RANGE + 4 blocks from the eye on each axis.
        var area = new class_238(eye, eye).method_1014(RANGE + 4);

        // Find our tags first; without any there is nothing to raycast.
        var tags = world.method_8390(class_8113.class_8123.class, area, PetNames::isPetTag);
        if (!tags.isEmpty()) {
            // The area is widened by a further GRACE so hitboxes belonging to tags near the edge
            // are still found.
            var hitboxes = world.method_8390(class_8150.class, area.method_1014(GRACE), PetNames::isPetHitbox);

            // One box per tag.
            var boxes = new class_238[tags.size()];
            for (int i = 0; i < boxes.length; i++) {
                var tag = tags.get(i);
                // The matched hitbox, or a fallback column around the tag.
                var owner = ownerOf(tag, hitboxes);
                boxes[i] = owner != null ? owner.method_5829() : fallbackBox(tag);
            }

            // Both raycasts: the nearest surface has to be ours.
            double best = blockDistanceSq(world, cam, eye, end);
            class_238 hit = null;
            for (var box : boxes) {
                // Boxes that contain the eye are left out of the ray test.
                if (box.method_1006(eye)) continue;
                // A miss counts as Double.MAX_VALUE, which never beats best.
                double d = box.method_992(eye, end).map(eye::method_1025).orElse(Double.MAX_VALUE);
                // The comparison is strict, so a box at the same distance as the block hit does
                // not win.
                if (d < best) {
                    best = d;
                    hit = box;
                }
            }
            // Show every tag whose box is the one the ray hit.
            if (hit != null) {
                for (int i = 0; i < boxes.length; i++) {
                    // This is an identity comparison. Tags share the hit only when their boxes are
                    // the same object, which never happens for fallback boxes because each is
                    // built new.
                    if (boxes[i] == hit) show(tags.get(i));
                }
            }
        }

        if (DEBUG) {
            SHOWN.int2IntEntrySet().forEach(en -> {
                // Entries stored as now - 1 expired on this tick.
                if (en.getIntValue() == now - 1) LOG.info("[PetNames] hide {}", en.getIntKey());
            });
        }
        // Entries are pruned every 32 ticks. Between prunes, isShown already treats stale entries
        // as hidden.
        if ((now & 31) == 0) SHOWN.int2IntEntrySet().removeIf(en -> en.getIntValue() < now);
    }

    private static void show(class_8113.class_8123 tag) {
        int was = SHOWN.put(tag.method_5628(), now + GRACE);
        // This logs only when the tag was not shown on the previous tick.
        if (DEBUG && was < now - 1)
            LOG.info("[PetNames] show {} «{}»", tag.method_5628(),
                    tag.method_49784() == null ? "" : tag.method_49784().comp_1334().getString());
    }

    // A hitbox near the tag: the tag within 1.5 blocks sideways and in a band above the box.
    private static class_8150 ownerOf(class_8113.class_8123 tag, List<class_8150> hitboxes) {
        double x = tag.method_23317(), y = tag.method_23318(), z = tag.method_23321();
        class_8150 best = null;
        long bestKey = Long.MAX_VALUE;
        for (var h : hitboxes) {
            var b = h.method_5829();
            // This is the distance outside the box on each horizontal axis, and 0 when the tag
            // lies within it.
            double dx = Math.max(0, Math.max(b.field_1323 - x, x - b.field_1320));
            double dz = Math.max(0, Math.max(b.field_1321 - z, z - b.field_1324));
            if (dx > 1.5 || dz > 1.5) continue;
            // The accepted band runs from 0.5 below the box's bottom to 3.0 above its top.
            if (y < b.field_1322 - 0.5 || y > b.field_1325 + 3.0) continue;
            // Several hitboxes can be in range; the closest entity id wins.
            long key = Math.abs((long) h.method_5628() - tag.method_5628());
            if (key < bestKey) {
                bestKey = key;
                best = h;
            }
        }
        return best;
    }

    // Box around and below the tag, used when no hitbox matches.
    private static class_238 fallbackBox(class_8113.class_8123 tag) {
        double x = tag.method_23317(), y = tag.method_23318(), z = tag.method_23321();
        // The box is 0.9 wide and runs from 1.4 below the tag to 0.3 above it. A tag at y 65 gives
        // 63.6 to 65.3.
        return new class_238(x - FALLBACK_HALF_WIDTH, y - FALLBACK_DEPTH, z - FALLBACK_HALF_WIDTH,
                x + FALLBACK_HALF_WIDTH, y + 0.3, z + FALLBACK_HALF_WIDTH);
    }

    // Squared distance to the first block with a collision shape along the ray,
    // or Double.MAX_VALUE if none is hit.
    private static double blockDistanceSq(class_638 world, class_1297 cam, class_243 eye, class_243 end) {
        class_3965 r = class_1922.method_17744(eye, end, world, (w, pos) -> {
            class_2680 state = w.method_8320(pos);
            if (state.method_26215()) return null;
            var shape = state.method_26194(w, pos, class_3726.method_16195(cam));
            // Blocks with no collision shape for the camera are passed over.
            if (shape.method_1110()) return null;
            return w.method_17745(eye, end, pos, state.method_26218(w, pos), state);
        }, w -> null);
        return r == null ? Double.MAX_VALUE : eye.method_1025(r.method_17784());
    }
}
