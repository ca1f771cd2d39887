// Stand-in for Minecraft's ClientWorld (class_638): a scene's entities and block states.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_638 implements class_1922 {
    public final List<class_1297> entities = new ArrayList<>();
    public final Map<class_2338, class_2680> blocks = new HashMap<>();

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2680.AIR);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 area, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> {
            var b = e.method_5829();
            return b.field_1323 < area.field_1320 && b.field_1320 > area.field_1323
                    && b.field_1322 < area.field_1325 && b.field_1325 > area.field_1322
                    && b.field_1321 < area.field_1324 && b.field_1324 > area.field_1321 && predicate.test(e);
        }).toList();
    }
}
