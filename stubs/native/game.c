/* Stand-in for the game's native library libgame (the Cocos2d-x engine and Lua scripts):
 * Main only loads it with System.loadLibrary("game"), so it is empty. */
