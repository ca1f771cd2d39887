// Stand-in for Minecraft's VoxelShape (class_265): here either empty or the full block.
package net.minecraft;

public final class class_265 {
    public static final class_265 EMPTY = new class_265(), FULL = new class_265();

    public boolean method_1110() {
        return this == EMPTY;
    }
}
