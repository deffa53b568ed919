package cn.ralvitor.ecalendar.pad.tools.life;

import java.util.HashMap;

/**
 * Read state the life feed tabs share while the app runs, keyed by page key: the list position
 * last read, and how far the reader moved since the visit before.
 */
public class LifeTabHost {
    public static final HashMap<String, Integer> lastPositions = new HashMap<>();
    public static final HashMap<String, Integer> readDiffs = new HashMap<>();
}
