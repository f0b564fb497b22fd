/*
 * FruitCoreItem is a CoreItem that, while carried, launches FruitBowItem spores at fixed use-tick
 * multiples as its holder draws any BowItem. It only does so once remainingUntilTrigger for its
 * counter key reports nothing left. Each arrow shot passes FRUITCORE_RECHARGE_SHOTS to
 * consumeInterval for that same key.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class FruitCoreItem extends CoreItem {

    public FruitCoreItem(Item.Properties props) { super(props); }

    @Override protected String counterKey() { return "fruitcore_pending_shots"; }

    @Override protected boolean countFullChargeOnly() { return true; }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {

        addCarriedTooltip(tip, "tooltip.toasts_bows.fruitbow_core");
        addCarriedTooltip(tip, "tooltip.toasts_bows.fruitbow_core.line2", fmt(Config.FRUITCORE_SPORE_INTERVAL_TICKS.get().intValue()));
        addCarriedTooltip(tip, "tooltip.toasts_bows.fruitbow_core.line3", Config.FRUITCORE_RECHARGE_SHOTS.get());
        addRemainingTooltip(tip, counterKey());
    }

    private static int sporeIntervalTicks() {
        // The floor of 1 keeps the configured interval positive before acceleration.
        return Math.max(1, Config.FRUITCORE_SPORE_INTERVAL_TICKS.get());
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean held) {
        // Work is done only when f_46443_ is false and the entity is a ServerPlayer.
        if (level.f_46443_ || !(entity instanceof ServerPlayer player)) return;

        if (!shouldTickAsDirectlyCarried(stack, player)) return;

        // No spores fire while the counter still reports shots remaining.
        if (remainingUntilTrigger(player, counterKey()) > 0) return;

        // Any BowItem in use qualifies, not only FruitBowItem.
        if (!(player.m_21211_().m_41720_() instanceof BowItem)) return;

        int interval = MasterCoreItem.accelerateInterval(player, sporeIntervalTicks());
        int using = player.m_21252_();
        // Spores follow the m_21252_ count rather than a stored tick, so with an interval of 10
        // they fire at 10, 20 and 30, and never at 0.
        if (using > 0 && using % interval == 0) {
            FruitBowItem.fireSpore(level, player);
        }
    }

    @Override
    protected void onArrowShot(Player player, ItemStack bow, AbstractArrow arrow) {
        consumeInterval(player, counterKey(), Config.FRUITCORE_RECHARGE_SHOTS.get());
    }
}
