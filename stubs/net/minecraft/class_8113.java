// Stand-in for Minecraft's DisplayEntity (class_8113) and its TextDisplayEntity.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_8113(int id, double x, double y, double z) {
        super(id, x, y, z, 0, 0);
    }

    public static class class_8123 extends class_8113 {
        private final class_8230 data;

        /**
         * Fixed text, unlike Minecraft's, which changes through tracked data.
         */
        public class_8123(int id, double x, double y, double z, class_2561 text) {
            super(id, x, y, z);
            data = text == null ? null : new class_8230(text);
        }

        public class_8230 method_49784() {
            return data;
        }

        public record class_8230(class_2561 comp_1334) {
        }
    }
}
