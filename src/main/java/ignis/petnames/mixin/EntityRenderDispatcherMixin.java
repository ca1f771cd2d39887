/*
 * Stops pet name tags from being drawn while PetNames is not showing them. Every text display that
 * PetNames counts as a pet tag but does not show gets a false answer from the dispatcher's boolean
 * check. Every other entity keeps the game's own answer.
 */
package ignis.petnames.mixin;

import ignis.petnames.PetNames;

import net.minecraft.class_1297;
import net.minecraft.class_4604;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// The render hook: a pet's name tag is drawn only while PetNames shows it.
@Mixin(targets = "net.minecraft.class_898")
public abstract class EntityRenderDispatcherMixin {
    /**
     * It is injected at HEAD and cancellable, so setting a return value skips the whole target
     * method, including its own checks.
     */
    @Inject(method = "method_3950", at = @At("HEAD"), cancellable = true)
    private void petnames$hideUnseenTag(class_1297 entity, class_4604 frustum, double x, double y, double z,
                                        CallbackInfoReturnable<Boolean> cir) {
        // Entities that are not pet tags, and shown tags, fall through with no return value set,
        // so the original method decides for them.
        if (entity instanceof class_8113.class_8123 tag && PetNames.isPetTag(tag) && !PetNames.isShown(tag)) {
            cir.setReturnValue(false);
        }
    }
}
