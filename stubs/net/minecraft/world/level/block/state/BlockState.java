// Stand-in of Minecraft's BlockState: a block as placed in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public record BlockState(Block m_60734_) { // m_60734_: getBlock
}
