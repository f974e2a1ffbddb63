/* Stand-in for the cocos2d-x engine's native library cocos2dlua (the engine and the Lua
   scripts are not in this repository): an empty library, so that DSH's System.loadLibrary works. */
