/*
 * Declares an empty package-private class with no members.
 */
package com.soltavex.huiju.modules.readplan.adapter;

class ReadPlanAdapterPlaceholder {

}
