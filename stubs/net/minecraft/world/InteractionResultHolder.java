// Stand-in for net.minecraft.world.InteractionResultHolder: an InteractionResult with the object it applies to.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) { this.result = result; this.object = object; }

    /** getResult */
    public InteractionResult m_19089_() { return result; }
    /** getObject */
    public T m_19095_() { return object; }

    /** success, consume, pass, fail, sidedSuccess */
    public static <T> InteractionResultHolder<T> m_19090_(T value) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, value); }
    public static <T> InteractionResultHolder<T> m_19096_(T value) { return new InteractionResultHolder<>(InteractionResult.CONSUME, value); }
    public static <T> InteractionResultHolder<T> m_19098_(T value) { return new InteractionResultHolder<>(InteractionResult.PASS, value); }
    public static <T> InteractionResultHolder<T> m_19100_(T value) { return new InteractionResultHolder<>(InteractionResult.FAIL, value); }
    public static <T> InteractionResultHolder<T> m_19092_(T value, boolean clientSide) {
        return clientSide ? m_19090_(value) : m_19096_(value);
    }
    @Override public String toString() { return result + ":" + object; }
}
