/*
 * Reusable item that is used directly, not fired from a bow. On the server, the first use launches
 * a WhistlingArrowFlying along the player's look direction and passes it this stack's power, punch
 * and flame levels. A use while one of the player's arrows is still alive within 512 blocks calls
 * startReturning on that arrow instead. Launch and recall play the same sound, at pitch 1.5 and
 * 1.0 respectively. Bow-category enchantments can be applied at the table.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.ModSounds;
import com.pridalio.toastbows.entity.WhistlingArrowFlying;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WhistlingArrowItem extends Item {

    /**
     * Radius in blocks for finding an arrow to recall; the squared form below avoids a square root
     * in the distance check.
     */
    private static final double MAX_RECALL_DISTANCE = 512.0;
    private static final double MAX_RECALL_DISTANCE_SQR = MAX_RECALL_DISTANCE * MAX_RECALL_DISTANCE;

    public WhistlingArrowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.whistlingarrow"));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // The client only reports success; spawning, searching and recalling all happen on the
        // server.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        // A second use recalls the arrow that is still in flight
        WhistlingArrowFlying existing = findActiveArrow(level, player);
        if (existing != null) {
            existing.startReturning();
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.WHISTLING.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
        } else {
            WhistlingArrowFlying arrow = new WhistlingArrowFlying(level, player);

            Vec3 look = player.m_20154_();
            arrow.setTargetDirection(look);
            // The arrow starts 0.1 below player.m_20188_(), at the player's x and z.
            arrow.m_6034_(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
            arrow.m_5602_(player);

            // Levels are read from this item's own stack and handed to the entity, which applies
            // them in flight.
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            int flameLevel = EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack);

            arrow.setPowerLevel(powerLevel);
            arrow.setPunchLevel(punchLevel);
            arrow.setFlameLevel(flameLevel);

            level.m_7967_(arrow);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.WHISTLING.get(), SoundSource.PLAYERS, 1.0f, 1.5f);
        }

        return InteractionResultHolder.m_19096_(stack);
    }

    /**
     * The search box extends 512 blocks on every side, so its corners reach farther than 512. The
     * squared-distance check trims the result to a sphere of 262144 squared blocks. The owner is
     * matched by UUID, arrows failing m_6084_ are skipped, and the first match in list order is
     * returned.
     */
    private WhistlingArrowFlying findActiveArrow(Level level, Player owner) {
        List<WhistlingArrowFlying> nearby = level.m_45976_(WhistlingArrowFlying.class, owner.m_20191_().m_82400_(MAX_RECALL_DISTANCE));
        for (Entity e : nearby) {
            if (!(e instanceof WhistlingArrowFlying arrow)) continue;
            Entity shooter = arrow.m_19749_();
            if (shooter == null || !shooter.m_20148_().equals(owner.m_20148_())) continue;
            if (!arrow.m_6084_()) continue;
            if (arrow.m_20280_(owner) > MAX_RECALL_DISTANCE_SQR) continue;
            return arrow;
        }
        return null;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 0;
    }

    @Override
    public int m_6473_() {
        return 1;
    }

    /**
     * Enchantments in the BOW category are accepted even though this is not a bow item; everything
     * else follows the default rule.
     */
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment book) {
        if (book.f_44672_ == EnchantmentCategory.BOW) return true;
        return super.canApplyAtEnchantingTable(stack, book);
    }
}
