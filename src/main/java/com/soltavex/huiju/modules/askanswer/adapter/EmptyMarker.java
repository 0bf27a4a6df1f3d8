/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soltavex.huiju.modules.askanswer.adapter;

class EmptyMarker {
}
