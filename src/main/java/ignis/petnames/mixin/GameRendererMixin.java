/*
 * Wraps the entity predicate that the game hands to its entity raycast during crosshair picking.
 * The game's raycast then tests each candidate against whatever MountTargeting.filter builds from
 * it. The tests expect the very same predicate object back whenever no mount packet applies.
 */
package ignis.petnames.mixin;

import ignis.petnames.mount.MountTargeting;

import java.util.function.Predicate;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

// The picking hook: the crosshair skips the hitboxes listed for the seat the player rides.
@Mixin(targets = "net.minecraft.class_757")
public abstract class GameRendererMixin {
    /**
     * Index 4 picks the fifth argument of method_18075, which is the Predicate. It follows the
     * entity, the two points and the box, and comes before the distance. The target is matched by
     * its full descriptor.
     */
    @ModifyArg(method = "method_56153", index = 4, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1675;"
            + "method_18075(Lnet/minecraft/class_1297;Lnet/minecraft/class_243;Lnet/minecraft/class_243;"
            + "Lnet/minecraft/class_238;Ljava/util/function/Predicate;D)Lnet/minecraft/class_3966;"))
    private Predicate<class_1297> petnames$skipSeatHitboxes(Predicate<class_1297> original) {
        return MountTargeting.filter(original);
    }
}
