// Stand-in of Minecraft's ChunkPos: a chunk's coordinates.
package net.minecraft.world.level;

public final class ChunkPos {
    public final int f_45578_; // x
    public final int f_45579_; // z

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    // getMinBlockX
    public int m_45604_() {
        return f_45578_ << 4;
    }

    // getMinBlockZ
    public int m_45605_() {
        return f_45579_ << 4;
    }
}
