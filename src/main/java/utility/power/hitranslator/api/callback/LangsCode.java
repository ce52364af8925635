package utility.power.hitranslator.api.callback;

import java.util.HashMap;

/**
 * Language names by language code.
 */
public class LangsCode extends HashMap<String, String> {
}
