// Stand-in for Minecraft's BlockView (class_1922): block states and the block raycast.
package net.minecraft;

import java.util.function.BiFunction;
import java.util.function.Function;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);

    // Visits the block positions along start→end in order from start; the first non-null hit wins.
    static <T, C> T method_17744(class_243 start, class_243 end, C context,
                                 BiFunction<C, class_2338, T> hitFactory, Function<C, T> missFactory) {
        double[] s = {start.field_1352, start.field_1351, start.field_1350};
        double[] d = {end.field_1352 - s[0], end.field_1351 - s[1], end.field_1350 - s[2]};
        int[] p = new int[3], step = new int[3];
        // next: the fraction of the segment at which the next block boundary on each axis is crossed.
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            p[i] = (int) Math.floor(s[i]);
            step[i] = (int) Math.signum(d[i]);
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / d[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (p[i] + (step[i] > 0 ? 1 : 0) - s[i]) / d[i];
        }
        while (true) {
            T hit = hitFactory.apply(context, new class_2338(p[0], p[1], p[2]));
            if (hit != null) return hit;
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            if (next[a] > 1) return missFactory.apply(context);
            p[a] += step[a];
            next[a] += delta[a];
        }
    }

    // Where the segment enters the shape placed at pos, or null.
    default class_3965 method_17745(class_243 start, class_243 end, class_2338 pos, class_265 shape, class_2680 state) {
        if (shape.method_1110()) return null;
        return new class_238(pos.x(), pos.y(), pos.z(), pos.x() + 1, pos.y() + 1, pos.z() + 1)
                .method_992(start, end).map(class_3965::new).orElse(null);
    }
}
