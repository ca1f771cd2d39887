// Stand-in for Minecraft's BlockState (class_2680): air, a full solid block, or a block with an
// outline but no collision shape.
package net.minecraft;

public enum class_2680 {
    AIR, SOLID, NO_COLLISION;

    public boolean method_26215() {
        return this == AIR;
    }

    public class_265 method_26194(class_1922 world, class_2338 pos, class_3726 context) {
        return this == SOLID ? class_265.FULL : class_265.EMPTY;
    }

    public class_265 method_26218(class_1922 world, class_2338 pos) {
        return this == AIR ? class_265.EMPTY : class_265.FULL;
    }
}
