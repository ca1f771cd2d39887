package com.daldelin.mounttarget;

public final class MountTargetState {
    public static final long EXPIRE_TICKS = 60;

    private MountTargetPacket packet = MountTargetPacket.EMPTY;
    /**
     * clear() does not reset this. It only matters while a non-empty packet is held.
     */
    private long expiresAt;

    public void accept(MountTargetPacket packet, long tickStamp) {
        this.packet = packet;
        this.expiresAt = tickStamp + EXPIRE_TICKS;
    }

    public void clear() {
        packet = MountTargetPacket.EMPTY;
    }

    public boolean matchesSeat(MountTargetPacket.EntityRef currentSeat, long tickStamp) {
        if (packet.isEmpty()) return false;
        // Expiry or a different seat drops the packet. A packet accepted at tick 100 matches
        // through tick 159.
        if (tickStamp >= expiresAt || !packet.seat().equals(currentSeat)) {
            clear();
            return false;
        }
        return true;
    }

    public boolean shouldSkip(MountTargetPacket.EntityRef currentSeat, MountTargetPacket.EntityRef target,
                              long tickStamp) {
        return matchesSeat(currentSeat, tickStamp) && target != null && packet.hitboxes().contains(target);
    }
}
