// Stand-in for a registry with a default entry, given for any id it lacks.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7922<T> {
    private final Map<class_2960, T> entries = new HashMap<>();
    private final T fallback;

    public class_7922(T fallback) { this.fallback = fallback; }

    public T method_10223(class_2960 id) { return entries.getOrDefault(id, fallback); }

    public void register(class_2960 id, T value) { entries.put(id, value); }
}
