package com.netease.neliveplayer;

/**
 * A mechanism to load native libraries.
 */
public interface LibraryLoader {

    /**
     * Loads the library for {@code libName}.
     *
     * @param libName The name of the library to load.
     */
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;

}
