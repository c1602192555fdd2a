// Stand-in for the Flashbar library's bar position (com.andrognito.flashbar), under the name FlashBarHelper uses.
package com.andrognito.flashbar.c;

public enum d_2 {
    TOP, BOTTOM
}
