// Stand-in for Bukkit's Sign (Minecraft 1.12 server API): four lines, stored in the block by update().
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    Sign(Block block) {
        super(block);
        lines = block.lines.clone();
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public void update() {
        block.lines = lines.clone();
    }
}
