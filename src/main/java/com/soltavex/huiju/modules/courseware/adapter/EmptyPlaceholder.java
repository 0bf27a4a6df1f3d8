/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.soltavex.huiju.modules.courseware.adapter;

class EmptyPlaceholder {
}
