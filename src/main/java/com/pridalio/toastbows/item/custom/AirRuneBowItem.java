/*
 * Implements a single-arrow bow whose draw time and base damage come from Config, and which
 * reports itself as never damageable. Using it checks for a loaded MagicQuiverItem or a non-empty
 * projectile and defers to Forge's nock event. On release, held ticks become power through the
 * inherited powerForCharge and the arrow's damage starts from AIRRUNE_DAMAGE. When the mod id
 * legendary_monsters is loaded, shots at full power also carry a shockwave flag in the arrow's
 * persistent data. Ammo is consumed from the quiver first, otherwise from the found projectile,
 * except under creative or Infinity.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.ModList;

/**
 * A bow that never takes durability damage. When Legendary Monsters is loaded,
 * fully charged shots are tagged for a shockwave.
 */
public class AirRuneBowItem extends ConfigurableBowItem 
{
	/**
	 * Evaluated once when the class loads. A mod list that changes afterward is not seen, and the
	 * check costs nothing per shot.
	 */
	private static final boolean LEGENDARY_MONSTERS_LOADED = ModList.get().isLoaded("legendary_monsters");
	
	public AirRuneBowItem(Item.Properties properties) 
	{
		super(properties);
	}
	
	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> list, TooltipFlag flag)
	{
		// The tooltip is a single translatable line; nothing from the stack or config is inserted
		// into it.
		list.add(Component.m_237115_("tooltip.toasts_bows.airrunebow"));
	}
	
	@Override
	protected int getDrawDuration()
	{
		// The draw time is read from config on every call, so a changed value affects the next
		// draw without recreating the item.
		return Config.AIRRUNE_DRAW.get();
	}
	
	@Override
	public boolean isDamageable(ItemStack stack) 
	{
		// With this returning false, the durability call at the end of m_5551_ is still made on
		// every shot but is told the bow is not damageable.
		return false;
	}
	
	@Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
        ItemStack bow = player.m_21120_(hand);
    	// The quiver check and the projectile check stay separate because a loaded quiver counts
    	// as ammo even when m_6298_ finds nothing.
    	boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
    	ItemStack projectile = player.m_6298_(bow);
        // An empty quiver returned as the projectile is counted as no arrow.
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);
        // A non-null result from the nock event overrides the default logic entirely.
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || hasQuiver);
        if(ret != null) return ret;

        // Without the f_35937_ flag and with no arrow or quiver, the bow returns m_19100_ and the
        // draw does not start.
        if (!player.m_150110_().f_35937_ && !hasArrow && !hasQuiver)
        {
            return InteractionResultHolder.m_19100_(bow);
        }
        else
        {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(bow);
        }
    }
	
	@Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft)
	{
        if (user instanceof Player player) 
        {
        	boolean isCreative = player.m_150110_().f_35937_;
        	boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        	// Ammo lookup prefers a loaded quiver and only then falls back to m_6298_; an empty
        	// quiver found there is replaced by the empty stack.
        	ItemStack ammo = MagicQuiverItem.findLoadedQuiver(player);
        	boolean hasQuiver = !ammo.m_41619_();
        	if(!hasQuiver) 
        	{
        		ammo = player.m_6298_(stack);
        		if(MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
        	}
        	// A negative value returned by the loose event cancels the shot before any arrow,
        	// sound or ammo change.
        	int charge = this.m_8105_(stack) - timeLeft;
        	charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, !ammo.m_41619_() || isCreative || hasInfinity);
        	if(charge < 0) return;
            if (!ammo.m_41619_() || isCreative || hasInfinity)
            {
            	// A creative or Infinity release without real ammo builds the arrow from a new
            	// Items.f_42412_ stack. It is never shrunk, because consumption below excludes
            	// those same cases.
            	if(ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
                float power = powerForCharge(charge);
                // Shots under 0.1 power do nothing, so a quick tap spends no ammo.
                if (power >= 0.1F)
                {
                    if (!level.f_46443_)
                    {
                    	AbstractArrow abstractarrow;
                    	if(hasQuiver) abstractarrow = ((MagicQuiverItem)ammo.m_41720_()).createArrow(level, ammo, player);
                    	else
                    	{
                    		// If tryCreateRespectedArrow yields null, a plain Arrow is
                    		// substituted.
                    		abstractarrow = tryCreateRespectedArrow(level, ammo, player);
                    		if(abstractarrow == null) 	abstractarrow = new Arrow(level, player);
                    	}
                		// Speed is power × 3, so a fully charged shot at power 1.0 launches at
                		// 3.0.
                		abstractarrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
			            abstractarrow.m_36781_(Config.AIRRUNE_DAMAGE.get());
			            int powerEnchantLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
			            // The Power bonus is applied only for a positive level. Example:
			            // AIRRUNE_DAMAGE 3.0 with level 2 becomes 3.0 + 1.0 + 0.5 = 4.5, while
			            // level 0 leaves 3.0.
			            if(powerEnchantLevel > 0) abstractarrow.m_36781_(abstractarrow.m_36789_() + powerEnchantLevel * 0.5D + 0.5D);
			            int punchEnchantLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
			            if (punchEnchantLevel > 0) abstractarrow.m_36735_(punchEnchantLevel);
			            // An f_44990_ level on the bow applies m_20254_(100) to the arrow.
			            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) abstractarrow.m_20254_(100);
			            abstractarrow.m_5602_(player);
			            // Only shots whose power reaches 1.0 get the flag, and only when the mod
			            // check above was true. The key is written as a boolean into persistent
			            // data for other code to read.
			            if(power >= 1.0F && LEGENDARY_MONSTERS_LOADED) abstractarrow.getPersistentData().m_128379_("toasts_airrune_shockwave", true);
			            // Outside creative and Infinity, the arrow keeps the pickup rule set when
			            // it was created.
			            if(isCreative || hasInfinity) abstractarrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
		                level.m_7967_(abstractarrow);
                    }
                    // Pitch rises with power: 1/(0.4r + 1.2) + 0.5·power, which for r = 0 at full
                    // power is about 1.33.
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
                    // One ammo per shot, taken from the quiver via consumeQuiver or by shrinking
                    // the stack. A stack shrunk to empty is removed from the inventory.
                    if(!isCreative && !hasInfinity) {
                    	if(hasQuiver) {
                    		MagicQuiverItem.consumeQuiver(player, ammo);
                    	} else {
    						ammo.m_41774_(1);
    						if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
                    	}
                    }
                    // The durability call and the use stat run on every fired shot, including
                    // creative and Infinity shots.
                    stack.m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
                    player.m_36246_(Stats.f_12982_.m_12902_(this));
                }
            }
        }
    }
}
