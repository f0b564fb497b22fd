package com.pridalio.toastbows.menu;

import com.pridalio.toastbows.item.custom.ToastQuiverItem;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ToastQuiverMenu extends AbstractContainerMenu
{
	private final ToastQuiverContainer container;

	private static final int QUIVER_X = 8;
	private static final int QUIVER_Y = 24;
	private static final int PLAYER_INV_X = 8;
	private static final int PLAYER_INV_Y = 54;
	/**
	 * Inventory rows sit at 54, 72 and 90, ending near 108; the hotbar at 112 leaves a 4 px gap.
	 */
	private static final int HOTBAR_Y = 112;

	// Client-side constructor: resolves the quiver from the player's hands or inventory
	public ToastQuiverMenu(int containerId, Inventory playerInv) {
		// If nothing is found, the empty stack is used and m_6875_ returns false for it.
		this(containerId, playerInv, new ToastQuiverContainer(findQuiverInHandOrInventory(playerInv.f_35978_)));
	}

	// Helper to locate the Toast Quiver in the player's main hand, off hand or inventory
	private static ItemStack findQuiverInHandOrInventory(Player player) {
		ItemStack main = player.m_21205_();
		if (main.m_41720_() instanceof ToastQuiverItem)
			return main;
		ItemStack off = player.m_21206_();
		if (off.m_41720_() instanceof ToastQuiverItem)
			return off;
		// Both hands are checked first, so a held quiver is chosen over one carried elsewhere in
		// the inventory.
		for (ItemStack stack : player.m_150109_().f_35974_) {
			if (stack.m_41720_() instanceof ToastQuiverItem)
				return stack;
		}
		return ItemStack.f_41583_;
	}

	// Constructor for an explicitly given quiver stack
	public ToastQuiverMenu(int containerId, Inventory playerInv, ItemStack quiver) {
		this(containerId, playerInv, new ToastQuiverContainer(quiver));
	}

	// Main constructor: lays out the quiver and player slots
	public ToastQuiverMenu(int containerId, Inventory playerInv, ToastQuiverContainer container) {
		super(ModMenuTypes.TOAST_QUIVER.get(), containerId);
		this.container = container;

		// Quiver slots (9 horizontal)
		for (int i = 0; i < ToastQuiverItem.SLOT_COUNT; ++i) {
			// One row: slot i sits at x = 8 + i × 18, so slot 8 is at x 152.
			int x = QUIVER_X + i * 18;
			this.m_38897_(new Slot(this.container, i, x, QUIVER_Y) {
				@Override
				public boolean m_5857_(ItemStack stack)
				{
					return ToastQuiverItem.isArrowItem(stack);
				}
			});
		}

		// Player inventory (3 rows x 9)
		for (int row = 0; row < 3; ++row)
			for (int col = 0; col < 9; ++col)
				this.m_38897_(new Slot(playerInv, col + row * 9 + 9, PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));

		// Hotbar
		for (int col = 0; col < 9; ++col)
			this.m_38897_(new Slot(playerInv, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
	}

	/** Index of the quiver slot to highlight: the next one arrows are taken from. */
	public int getHighlightSlot()
	{
		return ToastQuiverItem.getNextArrowSlot(this.container.getQuiver());
	}

	public ToastQuiverContainer getContainer() {
		return this.container;
	}

	@Override
	public ItemStack m_7648_(Player player, int slotIndex) {
		ItemStack result = ItemStack.f_41583_;
		Slot slot = this.f_38839_.get(slotIndex);

		if (slot != null && slot.m_6657_()) {
			ItemStack slotStack = slot.m_7993_();
			// Copy taken before the move; it is returned on success, and ItemStack.f_41583_ is
			// returned when the move is refused.
			result = slotStack.m_41777_();

			final int QUIVER_SLOTS = ToastQuiverItem.SLOT_COUNT;

			// Quiver slots were added first, so indices 0-8 are the quiver.
			if (slotIndex < QUIVER_SLOTS) {
				// Quiver slot -> Player Inventory (filled from the last slot backwards)
				if (!this.m_38903_(slotStack, QUIVER_SLOTS, this.f_38839_.size(), true)) {
					return ItemStack.f_41583_;
				}
			} else {
				// Player Inventory -> Quiver (only if it's an arrow)
				if (!ToastQuiverItem.isArrowItem(slotStack)) {
					return ItemStack.f_41583_;
				}
				if (!this.m_38903_(slotStack, 0, QUIVER_SLOTS, false)) {
					return ItemStack.f_41583_;
				}
			}

			if (slotStack.m_41619_()) {
				slot.m_5852_(ItemStack.f_41583_);
			} else {
				slot.m_6654_();
			}
		}
		return result;
	}

	@Override
	public boolean m_6875_(Player player) {
		// Open only while the player still carries this very quiver stack.
		ItemStack quiver = this.container.getQuiver();
		for (int i = 0; i < player.m_150109_().m_6643_(); ++i)
			if (player.m_150109_().m_8020_(i) == quiver) return !quiver.m_41619_();
		return false;
	}
}
