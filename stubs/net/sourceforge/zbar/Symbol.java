package net.sourceforge.zbar;

/**
 * Stand-in for a symbol that ZBar decoded: its type and its text.
 */
public class Symbol {
	public static final int QRCODE = 64;
	public static final int CODE128 = 128;

	private final int type;
	private final String data;

	Symbol(int type, String data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public String getData() {
		return data;
	}
}
