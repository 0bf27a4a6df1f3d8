package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for ZBar's native scanner: it hands the greyscale plane of a frame on to zxing's decoder
 * and keeps what it found, as a QR code or CODE128 symbol.
 */
public class ImageScanner {
	private final MultiFormatReader reader = new MultiFormatReader();
	private SymbolSet results = new SymbolSet();

	public void setConfig(int symbology, int config, int value) {
	}

	/** Returns the number of symbols found. */
	public int scanImage(Image image) {
		// Finds at most one symbol per frame; ZBar returns every one found.
		results = new SymbolSet();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width,
				image.height, 0, 0, image.width, image.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			int type = result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? Symbol.QRCODE
					: result.getBarcodeFormat() == BarcodeFormat.CODE_128 ? Symbol.CODE128 : 0;
			results.add(new Symbol(type, result.getText()));
		} catch (NotFoundException e) {
			// no symbol in this frame
		}
		return results.size();
	}

	public SymbolSet getResults() {
		return results;
	}
}
