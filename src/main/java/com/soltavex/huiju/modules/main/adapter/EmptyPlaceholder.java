/*
 * An empty package-private class with no members or behavior.
 */
package com.soltavex.huiju.modules.main.adapter;

class EmptyPlaceholder {
	//该类型不做任何声明
}
