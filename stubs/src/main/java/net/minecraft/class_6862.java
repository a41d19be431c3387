// Stand-in for the game's TagKey (intermediary class_6862): a tag id with the ids of its members.
package net.minecraft;

import java.util.Set;

public record class_6862<T>(class_2960 id, Set<String> members) {
}
