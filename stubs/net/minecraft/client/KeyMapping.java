// Stand-in for net.minecraft.client.KeyMapping: a named key binding whose held state the host sets.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;
    private boolean isDown;

    public KeyMapping(String name, int defaultKey, String category) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    /** isDown */
    public boolean m_90857_() { return isDown; }

    /** setDown: the host presses (true) or releases (false) the key. */
    public void m_7249_(boolean down) { this.isDown = down; }

    @Override
    public String toString() { return name + " (" + category + ", key " + defaultKey + ")"; }
}
