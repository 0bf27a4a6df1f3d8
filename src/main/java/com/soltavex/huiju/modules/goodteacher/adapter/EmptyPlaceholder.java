/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soltavex.huiju.modules.goodteacher.adapter;

class EmptyPlaceholder{
}
