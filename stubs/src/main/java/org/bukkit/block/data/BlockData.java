// Stand-in for Bukkit's BlockData: a block's state, empty for plain blocks.
package org.bukkit.block.data;

public class BlockData {
}
