// Stand-in of Minecraft's ServerPlayer: a player on the server.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(EntityType<?> type, ServerLevel level, BlockPos pos) {
        super(type, level, pos);
    }

    // serverLevel
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
