// Stand-in for Minecraft's AreaEffectCloudEntity.
package net.minecraft;

public class class_1295 extends class_1297 {
    /**
     * Size is given directly; Minecraft's follows the cloud's radius.
     */
    public class_1295(int id, double x, double y, double z, double width, double height) {
        super(id, x, y, z, width, height);
    }
}
