package net.sourceforge.zbar;

/**
 * Stand-in for ZBar's image: a frame of the given size whose data starts with its greyscale
 * ("Y800") plane.
 */
public class Image {
	final int width;
	final int height;
	final String format;
	byte[] data;

	public Image(int width, int height, String format) {
		this.width = width;
		this.height = height;
		this.format = format;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
