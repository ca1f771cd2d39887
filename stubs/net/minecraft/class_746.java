// Stand-in for Minecraft's ClientPlayerEntity, the local player.
package net.minecraft;

public class class_746 extends class_1297 {
    public class_746(int id, double x, double y, double z, double width, double height) {
        super(id, x, y, z, width, height);
    }
}
