// Stands in for the Paper server API: a loaded world with its spawn point and placed blocks.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public final class World {

    private final String name;
    private final Location spawnLocation;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
        this.spawnLocation = new Location(this, 0, 64, 0, 0, 0);
    }

    public String getName() { return name; }
    public Location getSpawnLocation() { return spawnLocation; }

    public Block getBlockAt(Location location) {
        return new Block(blocks, List.of((int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
                (int) Math.floor(location.getZ())));
    }
}
