// Stands in for the Paper server API: one block position of a world.
package org.bukkit.block;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;

public final class Block {

    private final Map<List<Integer>, Material> blocks;
    private final List<Integer> position;

    public Block(Map<List<Integer>, Material> blocks, List<Integer> position) {
        this.blocks = blocks;
        this.position = position;
    }

    public Material getType() { return blocks.getOrDefault(position, Material.AIR); }

    public void setType(Material type) {
        blocks.put(position, type);
    }
}
