/*
 * Empty package-private class declaring no fields, methods or constructors.
 */
package com.soltavex.huiju.modules.masterxu.adapter;

class AdapterPlaceholder {
}
