/*
 * Unit tests of MountTargetPacket's byte format and MountTargetState's expiry. They check that a
 * packet survives an encode and decode round trip, and that each malformed payload or invalid
 * reference fails with its exact message. They also check the sixty-tick window tied to the seat.
 */
package com.daldelin.mounttarget;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class MountTargetTest {
    /**
     * Each call draws a fresh random UUID, so two refs built with the same id still carry
     * different UUIDs.
     */
    static MountTargetPacket.EntityRef ref(int id) {
        return new MountTargetPacket.EntityRef(id, UUID.randomUUID());
    }

    static final MountTargetPacket.EntityRef SEAT = ref(7);
    static final MountTargetPacket PACKET = new MountTargetPacket(SEAT, List.of(ref(8), ref(9), ref(10)));

    static void rejects(String message, Executable call) {
        assertEquals(message, assertThrows(IllegalArgumentException.class, call).getMessage());
    }

    /**
     * Overwrites the 4-byte target count at offset 22, which is the 2 header bytes plus the
     * 20-byte seat ref. The length check in roundTrips bears out this layout.
     */
    static byte[] withCount(int count) {
        return ByteBuffer.wrap(PACKET.encode()).putInt(22, count).array();
    }

    @Test
    void roundTrips() {
        // An empty packet is just two bytes, version 1 then a flag of 0, with no seat or count.
        assertArrayEquals(new byte[] {1, 0}, MountTargetPacket.EMPTY.encode());
        assertEquals(MountTargetPacket.EMPTY, MountTargetPacket.decode(new byte[] {1, 0}));
        byte[] bytes = PACKET.encode();
        // 86 bytes in all: a 2-byte header, the 20-byte seat, a 4-byte count and three targets of
        // 20 bytes each.
        assertEquals(2 + 20 + 4 + 3 * 20, bytes.length);
        assertEquals(PACKET, MountTargetPacket.decode(bytes));
    }

    @Test
    void rejectsMalformedPayloads() {
        byte[] valid = PACKET.encode();
        // MAX_BYTES + 1 is the smallest size that is rejected.
        rejects("Mount payload too large", () -> MountTargetPacket.decode(new byte[MountTargetPacket.MAX_BYTES + 1]));
        rejects("Unknown mount payload version", () -> MountTargetPacket.decode(new byte[] {2, 0}));
        rejects("Invalid mount payload flag", () -> MountTargetPacket.decode(new byte[] {1, 2}));
        // Counts of 0 and 129 are rejected, while PACKET's count of 3 decodes; the test pins no
        // other bound.
        rejects("Invalid target count", () -> MountTargetPacket.decode(withCount(0)));
        rejects("Invalid target count", () -> MountTargetPacket.decode(withCount(129)));
        // An empty packet followed by one extra byte.
        rejects("Trailing mount payload", () -> MountTargetPacket.decode(new byte[] {1, 0, 0}));
        // Dropping the last byte leaves the third target's ref one byte short.
        rejects("Truncated mount payload", () -> MountTargetPacket.decode(Arrays.copyOf(valid, valid.length - 1)));
        var dup = ref(8);
        // The constructor rejects duplicates itself, including a target that repeats the seat, so
        // encode never sees them.
        rejects("Duplicate entity id", () -> new MountTargetPacket(SEAT, List.of(dup, dup)));
        rejects("Duplicate entity id", () -> new MountTargetPacket(SEAT, List.of(SEAT)));
        // Building an EntityRef with id 0 already fails.
        rejects("Non-positive entity id", () -> ref(0));
    }

    @Test
    void stateKeepsPacketForSixtyTicksOnItsSeat() {
        var state = new MountTargetState();
        // Accepted at tick 100, the packet matches its seat through tick 159 and not at 160, a
        // window of 60 ticks.
        state.accept(PACKET, 100);
        assertTrue(state.matchesSeat(SEAT, 159));
        assertFalse(state.matchesSeat(SEAT, 160));

        state.accept(PACKET, 100);
        // After asking about another seat at 101, the test expects the right seat to fail at 102,
        // well inside the window.
        assertFalse(state.matchesSeat(ref(11), 101));
        assertFalse(state.matchesSeat(SEAT, 102));
    }
}
