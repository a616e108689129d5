// Stand-in of Minecraft's BlockPos: a block's position.
package net.minecraft.core;

public record BlockPos(int m_123341_, int y, int m_123343_) { // m_123341_: getX, m_123343_: getZ
    @Override
    public String toString() {
        return "(" + m_123341_ + ", " + y + ", " + m_123343_ + ")";
    }
}
