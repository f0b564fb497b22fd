// Stand-in for net.minecraft.client.KeyMapping: a named key binding whose held state the host sets.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** setDown: the host presses (true; a press is also a click, as the game's key handler does) or releases (false) the key. */
    public void m_7249_(boolean down) {
        if (down && !isDown) ++clickCount;
        this.isDown = down;
    }

    /** consumeClick: whether a click is pending (one is taken) */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        --clickCount;
        return true;
    }

    @Override
    public String toString() { return name + " (" + category + ", key " + defaultKey + ")"; }
}
