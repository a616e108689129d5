// Stand-in of Forge's MobEffectEvent: an effect about to be applied.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.eventbus.api.Event;

public class MobEffectEvent extends Event {
    private final MobEffectInstance effectInstance;

    public MobEffectEvent(MobEffectInstance effectInstance) {
        this.effectInstance = effectInstance;
    }

    public MobEffectInstance getEffectInstance() {
        return effectInstance;
    }

    // Its result says whether the effect may apply: DENY refuses it.
    public static class Applicable extends MobEffectEvent {
        public Applicable(MobEffectInstance effectInstance) {
            super(effectInstance);
        }
    }
}
