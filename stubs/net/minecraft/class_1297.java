// Stand-in for Minecraft's Entity (class_1297): an id, a UUID, a position and box, a vehicle and a look.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final int id;
    private final UUID uuid = UUID.randomUUID();
    private final double width, height;
    private double x, y, z;
    private class_238 box;
    public double eyeHeight;
    public class_243 look = new class_243(0, 0, 1);
    public class_1297 vehicle;
    public boolean removed;

    public class_1297(int id, double x, double y, double z, double width, double height) {
        this.id = id;
        this.width = width;
        this.height = height;
        method_5814(x, y, z);
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        box = new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_31481() {
        return removed;
    }

    public class_238 method_5829() {
        return box;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /**
     * tickDelta is ignored here, while Minecraft interpolates between the previous and current
     * tick positions.
     */
    public class_243 method_5836(float tickDelta) {
        return new class_243(x, y + eyeHeight, z);
    }

    /**
     * The direction is the normalized look field rather than pitch and yaw, and tickDelta is
     * ignored.
     */
    public class_243 method_5828(float tickDelta) {
        return look.method_1021(1 / Math.sqrt(look.method_1025(new class_243(0, 0, 0))));
    }
}
