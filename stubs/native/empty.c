/* Stand-in for the engine's native libraries (libgame.so, libcocos2dlua.so): the build compiles this
 * empty file into both so that System.loadLibrary and System.load find a library to load. */
