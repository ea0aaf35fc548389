package org.telvivo.qrutil;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of luminance data,
 * with the option to crop to a rectangle within the full data.
 *
 * It can also mirror each row of the image horizontally.
 */
public final class CropLuminanceSource extends LuminanceSource {

	private final byte[] data;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;
	
	public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
		super(width, height);
		
		// With dataWidth 640, left 100 and width 540 fit; width 541 throws.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}
		
		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;

		// Flipping rewrites the caller's array in place, but only inside the crop.
		if (reverseHorizontal) {		// flipping
			reverseHorizontally(width, height);
		}
	}
	
	private void reverseHorizontally(int width, int height) {
		byte[] bytes = this.data;
		// rowStart is the index of the crop's first pixel in row y, and rows are dataWidth apart.
		// With top 2, left 3 and dataWidth 10, the first rowStart is 23.
		for (int y = 0, rowStart = top * dataWidth + left; y < height; y++, rowStart += dataWidth) {
			// With an odd width the middle pixel stays put; width 5 swaps two pairs.
			int middle = rowStart + width / 2;
			for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
				byte temp = bytes[x1];
				bytes[x1] = bytes[x2];
				bytes[x2] = temp;
			}
		}
	}
	
	@Override
	public final byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		// If the caller asks for the entire underlying image, save the copy and give them the
		// original data.
		if (width == dataWidth && height == dataHeight) {
			return data;
		}
	    // For a 4 x 3 crop of a 10-wide image at top 2, left 3, rows are read from 23, 33 and 43.
	    int area = width * height;
	    byte[] matrix = new byte[area];
	    int inputOffset = top * dataWidth + left;
	    // A full-width crop is a run of whole rows, so its bytes are contiguous.
	    if (width == dataWidth) {
	    	// If the width matches the full width of the underlying data, perform a single copy.
	    	System.arraycopy(data, inputOffset, matrix, 0, area);
	    } else {
	    	// Otherwise copy one cropped row at a time.
	    	byte[] bytes = data;
	    	for (int y = 0; y < height; y++) {
	    		int outputOffset = y * width;
	    		System.arraycopy(bytes, inputOffset, matrix, outputOffset, width);
	    		inputOffset += dataWidth;
	    	} 
	    }
	    return matrix;
	}
	
	@Override
	public final byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// A large enough buffer is reused; only its first width bytes are written.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Row y of the crop is row y + top of the full image, offset by left.
		int offset = (y + top) * dataWidth + left;
		System.arraycopy(data, offset, row, 0, width);
		return row;
	}
}
