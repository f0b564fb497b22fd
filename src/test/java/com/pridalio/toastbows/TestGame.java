package com.pridalio.toastbows;

/** What the tests share: the partner mods a run marks present. */
final class TestGame {
    static final String[] PARTNERS = { "create", "bosses_of_mass_destruction", "aether", "twilightforest",
            "legendary_monsters", "mowziesmobs", "curios", "toastsweapons" };

    private TestGame() {}
}
