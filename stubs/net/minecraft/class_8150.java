// Stand-in for Minecraft's InteractionEntity, an invisible clickable hitbox.
package net.minecraft;

public class class_8150 extends class_1297 {
    public class_8150(int id, double x, double y, double z, double width, double height) {
        super(id, x, y, z, width, height);
    }
}
