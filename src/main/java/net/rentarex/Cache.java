package net.rentarex;

import java.io.File;

/**
 * An interface for a cache keyed by a String.
 */
public interface Cache {
	/**
	 * Retrieves an entry from the cache.
	 * 
	 * @param key Cache key
	 * @return the entry
	 */
	public abstract String get(String key);

	/**
	 * Retrieves raw file for the entry.
	 * 
	 * @param key Cache key
	 * @return file for the entry
	 */
	public abstract File getFile(String key);

	/**
	 * Performs any actions needed to initialize the cache.
	 */
	public abstract void initialize();

	/**
	 * Declares no members. NetworkDispatcher uses only getFile from this interface.
	 */
	public class CacheDefaults {
	}
}
