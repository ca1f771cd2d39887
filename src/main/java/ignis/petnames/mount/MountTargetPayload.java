package ignis.petnames.mount;

import com.daldelin.mounttarget.MountTargetPacket;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record MountTargetPayload(MountTargetPacket packet) implements class_8710 {
    public static final class_8710.class_9154<MountTargetPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60654(MountTargetPacket.CHANNEL));
    public static final class_9139<class_9129, MountTargetPayload> CODEC = new class_9139<>() {
        @Override
        public MountTargetPayload decode(class_9129 input) {
            // This is checked before the array is sized from readableBytes, so an oversized frame
            // allocates nothing.
            if (input.readableBytes() > MountTargetPacket.MAX_BYTES) {
                throw new IllegalArgumentException("Mount payload too large");
            }
            // Every readable byte is consumed. Anything beyond a complete packet is rejected by
            // decode as trailing.
            var bytes = new byte[input.readableBytes()];
            input.method_52979(bytes);
            return new MountTargetPayload(MountTargetPacket.decode(bytes));
        }

        @Override
        public void encode(class_9129 output, MountTargetPayload payload) {
            output.method_52983(payload.packet().encode());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
