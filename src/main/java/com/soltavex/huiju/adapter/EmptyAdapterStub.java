/*
 * Declares an empty package-private class with no declared members.
 */
package com.soltavex.huiju.adapter;

class EmptyAdapterStub {
}
