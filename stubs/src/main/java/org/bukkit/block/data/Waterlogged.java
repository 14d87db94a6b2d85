// Stand-in for Bukkit's Waterlogged block data.
package org.bukkit.block.data;

public class Waterlogged extends BlockData {
    private boolean waterlogged;

    public boolean isWaterlogged() { return waterlogged; }
    public void setWaterlogged(boolean waterlogged) { this.waterlogged = waterlogged; }
}
