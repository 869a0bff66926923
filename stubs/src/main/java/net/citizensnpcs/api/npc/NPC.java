// Stand-in for Citizens (NPC API), written for this plugin's tests.
package net.citizensnpcs.api.npc;

public interface NPC {
    int getId();
}
