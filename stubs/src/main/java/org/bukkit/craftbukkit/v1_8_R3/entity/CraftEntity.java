// Stand-in for CraftBukkit 1.8.8's CraftEntity: the Bukkit side of an entity, holding the server's side.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Entity;

import net.minecraft.server.v1_8_R3.EntityPlayer;

public abstract class CraftEntity implements Entity {

    /**
     * CraftBukkit holds any NMS Entity, not only EntityPlayer.
     */
    protected final EntityPlayer entity;

    protected CraftEntity(EntityPlayer entity) {
        this.entity = entity;
    }
}
