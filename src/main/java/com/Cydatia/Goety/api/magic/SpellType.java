package com.Cydatia.Goety.api.magic;

/**
 * The school a spell belongs to.
 */
public enum SpellType {
    NONE,
    NECROMANCY,
    NETHER,
    ILL,
    FROST,
    GEOMANCY,
    WIND,
    STORM,
    ABYSS,
    WILD,
    VOID
}
