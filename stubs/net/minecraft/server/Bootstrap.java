// Stand-in for Minecraft's Bootstrap: initialises the vanilla registries' contents before mods load.
package net.minecraft.server;

public class Bootstrap {
    private static boolean done;

    /** bootStrap */
    public static void m_135870_() {
        if (done) return;
        done = true;
        // Bootstrapping here only forces static initialisation of these holder classes.
        for (String holder : new String[] {
                "net.minecraft.sounds.SoundEvents", "net.minecraft.world.effect.MobEffects",
                "net.minecraft.world.item.enchantment.Enchantments", "net.minecraft.world.entity.EntityType",
                "net.minecraft.world.item.Items", "net.minecraft.world.entity.ai.attributes.Attributes" }) {
            try {
                Class.forName(holder, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
