// Stand-in for Bukkit's Material (Minecraft 1.12 server API): a few types with their 1.12 type ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), CHEST(54), SIGN_POST(63), WALL_SIGN(68), TRAPPED_CHEST(146),
    IRON_SWORD(267), DIAMOND(264), DIAMOND_SWORD(276), BREAD(297),
    LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301),
    CHAINMAIL_HELMET(302), CHAINMAIL_CHESTPLATE(303), CHAINMAIL_LEGGINGS(304), CHAINMAIL_BOOTS(305),
    IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
    DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313),
    GOLD_HELMET(314), GOLD_CHESTPLATE(315), GOLD_LEGGINGS(316), GOLD_BOOTS(317),
    GOLDEN_APPLE(322), ENDER_PEARL(368), CHORUS_FRUIT(432);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material with exactly this name, or null. */
    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) {
                return m;
            }
        }
        return null;
    }
}
