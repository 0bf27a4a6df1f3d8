package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's scanner settings (the camera-side native scanner can't be had here).
 */
public class Config {
	public static final int X_DENSITY = 256;
	public static final int Y_DENSITY = 257;
}
