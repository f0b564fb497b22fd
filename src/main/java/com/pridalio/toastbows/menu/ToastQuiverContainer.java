package com.pridalio.toastbows.menu;

import com.pridalio.toastbows.item.custom.ToastQuiverItem;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The 9-slot inventory backed by the Toast Quiver's stored items.
 * Loading/saving is handled by ToastQuiverItem; this container just bridges the slot UI to that data.
 */
public class ToastQuiverContainer extends SimpleContainer
{
	/** The live Toast Quiver ItemStack this container reads/writes. */
	private final ItemStack quiver;
	/** Suppresses a data write while the stored items are being loaded into the slots. */
	private boolean loading = true;

	/**
	 * The loading flag stays true until all 9 slots are filled, so loading does not write back
	 * onto the quiver stack.
	 */
	public ToastQuiverContainer(ItemStack quiver)
	{
		super(ToastQuiverItem.SLOT_COUNT);
		this.quiver = quiver;
		// Load each slot's stored item from the quiver stack.
		for (int i = 0; i < ToastQuiverItem.SLOT_COUNT; ++i)
			this.m_6836_(i, ToastQuiverItem.getSlotItem(quiver, i));
		this.loading = false;
	}

	public ItemStack getQuiver()
	{
		return this.quiver;
	}

	@Override
	public void m_6596_()
	{
		super.m_6596_();
		// Skips persisting while the constructor is still filling slots.
		if (this.loading) return;
		// Persist every slot's current contents back onto the quiver stack.
		for (int i = 0; i < ToastQuiverItem.SLOT_COUNT; ++i)
			ToastQuiverItem.setSlotItem(this.quiver, i, this.m_8020_(i));
	}

	@Override
	public boolean m_6542_(Player player)
	{
		return true;
	}

	/** Restrict the quiver to arrow-like items only. */
	@Override
	public boolean m_7013_(int index, ItemStack stack)
	{
		// The index is ignored, so every slot takes the same items, and the rule matches the
		// menu's quiver slots.
		return ToastQuiverItem.isArrowItem(stack);
	}
}
