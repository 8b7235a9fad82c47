// Stands in for the Paper server API: the block types that respawning looks at.
package org.bukkit;

public enum Material {
    AIR, RESPAWN_ANCHOR,
    WHITE_BED, ORANGE_BED, MAGENTA_BED, LIGHT_BLUE_BED, YELLOW_BED, LIME_BED, PINK_BED, GRAY_BED,
    LIGHT_GRAY_BED, CYAN_BED, PURPLE_BED, BLUE_BED, BROWN_BED, GREEN_BED, RED_BED, BLACK_BED
}
