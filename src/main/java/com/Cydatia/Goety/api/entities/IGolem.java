package com.Cydatia.Goety.api.entities;

/**
 * Marks constructed servants (golems), which need no food or rest of their own kind.
 */
public interface IGolem {
}
