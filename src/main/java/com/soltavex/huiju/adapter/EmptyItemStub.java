/*
 * Declares an empty package-private class that has no declared members.
 */
package com.soltavex.huiju.adapter;

class EmptyItemStub {
}
