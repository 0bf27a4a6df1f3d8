package com.soltavex.huiju.adapter;

/**
 * Declares a package-private class whose body declares no members at all.
 */
class EmptyListStub {
}
