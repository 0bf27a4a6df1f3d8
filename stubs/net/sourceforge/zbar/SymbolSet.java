package net.sourceforge.zbar;

import java.util.ArrayList;

/**
 * Stand-in for the symbols of ZBar's last scan.
 */
public class SymbolSet extends ArrayList<Symbol> {
}
