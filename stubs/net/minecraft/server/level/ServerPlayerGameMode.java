// Stand-in for net.minecraft.server.level.ServerPlayerGameMode: a player's game mode, and item use as the server runs it.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }

    /** getGameModeForPlayer */
    public GameType m_9290_() { return gameModeForPlayer; }

    /** Host (vanilla changeGameModeForPlayer): sets the mode and the player's abilities. */
    public boolean changeGameModeForPlayer(GameType type) {
        if (type == gameModeForPlayer) return false;
        gameModeForPlayer = type;
        type.updatePlayerAbilities(player.m_150110_());
        return true;
    }

    public boolean isCreative() { return gameModeForPlayer == GameType.CREATIVE; }

    /**
     * useItem: vanilla's — a spectator or an item on cooldown does nothing; otherwise ItemStack.use, and the hand gets
     * the returned stack (a creative player keeps count and damage).
     */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        if (player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        int count = stack.m_41613_();
        int damage = stack.m_41773_();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result == stack && result.m_41613_() == count && result.m_41779_() <= 0 && result.m_41773_() == damage) {
            return holder.m_19089_();
        }
        if (holder.m_19089_() == InteractionResult.FAIL && result.m_41779_() > 0 && !player.m_6117_()) {
            return holder.m_19089_();
        }
        if (stack != result) player.m_21008_(hand, result);
        if (isCreative() && result != ItemStack.f_41583_) {
            result.m_41764_(count);
            if (result.m_41763_() && result.m_41773_() != damage) result.m_41721_(damage);
        }
        if (result.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return holder.m_19089_();
    }
}
