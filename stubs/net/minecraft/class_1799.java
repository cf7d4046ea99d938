// Stand-in for an item stack: an item and its components; air is empty.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(class_1792.AIR);
    private final class_1792 item;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) { this.item = item; }

    /**
     * Empty only for air here; the game also counts a stack of zero or fewer items as empty.
     */
    public boolean method_7960() { return item == class_1792.AIR; }

    public class_1792 method_7909() { return item; }

    public boolean method_31574(class_1792 other) { return item == other; }

    public class_2561 method_7964() {
        class_2561 custom = method_57824(class_9334.field_49631);
        return custom != null ? custom : class_2561.method_43470(item.name());
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) { return (T) components.put(type, value); }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<T> type) { return (T) components.get(type); }

    @Override
    public String toString() {
        if (method_7960()) return "empty";
        class_9280 model = method_57824(class_9334.field_49637);
        return item.id() + (model == null ? "" : " cmd " + model.value()) + " \"" + method_7964().getString() + '"';
    }
}
