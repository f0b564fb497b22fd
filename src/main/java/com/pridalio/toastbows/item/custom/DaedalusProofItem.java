/*
 * Turns some of a player's arrow shots into strikes that drop from the sky. onArrowShot ignores
 * arrows already tagged "toasts_daedalus" and asks consumeInterval, using this item's counter key
 * and a config interval, whether this shot qualifies. If it does, the arrow is tagged and passed
 * to DaedalusBowItem.redirectArrowFromSky.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DaedalusProofItem extends CoreItem {

    public DaedalusProofItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String counterKey() {
        // The same key drives both the interval counter and the remaining-count tooltip.
        return "daedalus_proof_pending";
    }

    @Override
    protected boolean countFullChargeOnly() {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.daedalus_core");
        addRemainingTooltip(tooltip, counterKey());
    }

    @Override
    protected void onArrowShot(Player player, ItemStack stack, AbstractArrow arrow) {
        // prevent re-triggering on arrows already summoned
        if (arrow.getPersistentData().m_128471_("toasts_daedalus")) return;

        if (!consumeInterval(player, counterKey(), Config.DAEDALUS_PROOF_INTERVAL.get())) return;

        // The tag is set before the redirect so that this arrow can never be processed a second
        // time.
        arrow.getPersistentData().m_128379_("toasts_daedalus", true);
        DaedalusBowItem.redirectArrowFromSky(arrow);
    }
}
