package com.daldelin.mounttarget;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

/**
 * Immutable snapshot that is either empty (no seat, no hitboxes) or one seat with 1 to MAX_TARGETS
 * hitboxes, all ids distinct and none equal to the seat's id.
 */
public record MountTargetPacket(MountTargetPacket.EntityRef seat, List<MountTargetPacket.EntityRef> hitboxes) {
    public record EntityRef(int id, UUID uuid) {
        public EntityRef {
            // Ids of zero or below are rejected, so callers must screen entities before building a
            // ref.
            if (id <= 0) throw new IllegalArgumentException("Non-positive entity id");
            Objects.requireNonNull(uuid, "entity UUID");
        }
    }

    public static final String CHANNEL = "daldelin:mount_target";
    public static final int VERSION = 1;
    public static final int MAX_TARGETS = 128;
    public static final int MAX_BYTES = 2586;
    public static final MountTargetPacket EMPTY = new MountTargetPacket(null, List.of());

    public MountTargetPacket {
        // The list is copied first so the checks below run on the list that is stored. A null list
        // throws here.
        hitboxes = List.copyOf(hitboxes);
        // A seat without hitboxes, or hitboxes without a seat, is rejected.
        if ((seat == null) != hitboxes.isEmpty() || hitboxes.size() > MAX_TARGETS) {
            throw new IllegalArgumentException("Invalid mount target count");
        }
        Set<Integer> ids = new HashSet<>();
        for (EntityRef ref : hitboxes) {
            // seat is non-null whenever this loop runs, because a null seat forces an empty list.
            if (!ids.add(ref.id()) || ref.id() == seat.id()) {
                throw new IllegalArgumentException("Duplicate entity id");
            }
        }
    }

    public boolean isEmpty() {
        return seat == null;
    }

    public byte[] encode() {
        try {
            var bytes = new ByteArrayOutputStream();
            try (var out = new DataOutputStream(bytes)) {
                out.writeByte(VERSION);
                // Layout is a version byte, a presence byte, then the seat, an int count and each
                // hitbox, at 20 bytes per ref. One seat with 3 hitboxes is 2 + 20 + 4 + 60 = 86
                // bytes.
                out.writeBoolean(!isEmpty());
                if (!isEmpty()) {
                    writeRef(out, seat);
                    out.writeInt(hitboxes.size());
                    for (EntityRef ref : hitboxes) writeRef(out, ref);
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MountTargetPacket decode(byte[] bytes) {
        if (bytes.length > MAX_BYTES) {
            throw new IllegalArgumentException("Mount payload too large");
        }
        try (var in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            if (in.readUnsignedByte() != VERSION) {
                throw new IllegalArgumentException("Unknown mount payload version");
            }
            // Only 0 or 1 is accepted. readBoolean would take any non-zero byte.
            boolean present = switch (in.readUnsignedByte()) {
                case 0 -> false;
                case 1 -> true;
                default -> throw new IllegalArgumentException("Invalid mount payload flag");
            };
            MountTargetPacket packet;
            if (!present) {
                packet = EMPTY;
            } else {
                EntityRef seat = readRef(in);
                int count = in.readInt();
                // The count is checked before allocating, so a forged count cannot size the list.
                if (count < 1 || count > MAX_TARGETS) {
                    throw new IllegalArgumentException("Invalid target count");
                }
                var hitboxes = new ArrayList<EntityRef>(count);
                for (int i = 0; i < count; i++) hitboxes.add(readRef(in));
                packet = new MountTargetPacket(seat, hitboxes);
            }
            // The backing stream is a byte array, so available() is exactly the unread remainder.
            if (in.available() != 0) throw new IllegalArgumentException("Trailing mount payload");
            return packet;
        } catch (IOException e) {
            // Reading past the end raises EOFException, reported here as truncation. Bad ids and
            // duplicates propagate from the constructors as IllegalArgumentException.
            throw new IllegalArgumentException("Truncated mount payload", e);
        }
    }

    private static void writeRef(DataOutputStream out, EntityRef ref) throws IOException {
        out.writeInt(ref.id());
        out.writeLong(ref.uuid().getMostSignificantBits());
        out.writeLong(ref.uuid().getLeastSignificantBits());
    }

    private static EntityRef readRef(DataInputStream in) throws IOException {
        return new EntityRef(in.readInt(), new UUID(in.readLong(), in.readLong()));
    }
}
