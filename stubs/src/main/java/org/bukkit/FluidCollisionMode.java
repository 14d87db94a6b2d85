// Stand-in for Bukkit's FluidCollisionMode of a ray trace.
package org.bukkit;

public enum FluidCollisionMode { SOURCE_ONLY }
