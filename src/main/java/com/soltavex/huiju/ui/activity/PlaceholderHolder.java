/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soltavex.huiju.ui.activity;

class PlaceholderHolder {
}
