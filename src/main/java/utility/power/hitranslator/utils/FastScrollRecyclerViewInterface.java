/*
 * Adapter side of the fast scroll index: the view reads the positions and the decoration reads the
 * letters from this same map.
 */
package utility.power.hitranslator.utils;

import java.util.HashMap;

/**
 * An adapter with a letter index: each first letter, in list order, to its first position.
 */
public interface FastScrollRecyclerViewInterface {
    HashMap<String, Integer> getMapIndex();
}
