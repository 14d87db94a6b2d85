// Stand-in for Bukkit's PotionEffect: a type, a duration in ticks and a strength.
package org.bukkit.potion;

public record PotionEffect(PotionEffectType getType, int getDuration, int getAmplifier, boolean isAmbient,
        boolean hasParticles) {
    public PotionEffect(PotionEffectType type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true);
    }
}
