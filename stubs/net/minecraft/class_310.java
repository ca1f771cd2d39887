// Stand-in for Minecraft's MinecraftClient (class_310): the running client's world, player and camera.
package net.minecraft;

public class class_310 {
    private static class_310 running;
    public class_638 field_1687;
    public class_746 field_1724;
    public class_1297 field_1719;

    public class_310() {
        running = this;
    }

    public static class_310 method_1551() {
        return running;
    }

    public class_1297 method_1560() {
        return field_1719;
    }
}
