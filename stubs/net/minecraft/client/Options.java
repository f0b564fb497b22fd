// Stand-in for net.minecraft.client.Options: the client's key bindings (only the use key is modelled).
package net.minecraft.client;

public class Options {
    /** keyUse */
    public final KeyMapping f_92095_;

    public Options() {
        this.f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    }
}
