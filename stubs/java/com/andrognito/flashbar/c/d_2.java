// Stand-in for the Flashbar library as the app's build names it (obfuscated), which no registry
// serves: the edge of the screen a bar shows at.
package com.andrognito.flashbar.c;

public enum d_2 {
    TOP,
    BOTTOM
}
