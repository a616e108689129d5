// Stand-in of Minecraft's LevelAccessor: the level that chunk events hand out.
package net.minecraft.world.level;

public interface LevelAccessor {
    // isClientSide
    boolean m_5776_();
}
