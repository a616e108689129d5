// Stand-in of Minecraft's MobEffectInstance: an effect being applied.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect m_19544_) { // m_19544_: getEffect
}
