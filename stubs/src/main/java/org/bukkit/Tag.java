// Stands in for the Paper server API: a named group of materials.
package org.bukkit;

public interface Tag<T> {

    Tag<Material> BEDS = type -> type.name().endsWith("_BED");

    boolean isTagged(T item);
}
