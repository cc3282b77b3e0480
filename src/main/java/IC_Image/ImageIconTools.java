/*
 * Loads image icons from files and streams, and scales them, keeping their ratio where asked.
 */
package IC_Image;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class ImageIconTools {

	public enum FixedRatioTypes {
		FixedWidth, FixedHeight, FixedTangential
	}

	public static ImageIcon getIcon(InputStream in) throws IOException {
		try (InputStream stream = in) {
			Image image = ImageIO.read(stream);
			if (image == null) {
				throw new IOException("Not a readable image");
			}
			return new ImageIcon(image);
		}
	}

	public static ImageIcon getIcon(File file) throws IOException {
		Image image = ImageIO.read(file);
		if (image == null) {
			throw new IOException("Not a readable image: " + file.getName());
		}
		return new ImageIcon(image);
	}

	/**
	 * Scales the icon to the size; with bFixedRatio the icon's ratio is kept inside that size.
	 */
	public static ImageIcon getScaledImageIcon(ImageIcon icon, boolean bFixedRatio, Dimension size) {
		Dimension scaled = bFixedRatio ? getFixedRatioSizeMinNormalError(icon, size) : size;
		return new ImageIcon(icon.getImage().getScaledInstance(Math.max(1, scaled.width), Math.max(1, scaled.height), Image.SCALE_SMOOTH));
	}

	public static Dimension getFixedRatioSizeForWidth(ImageIcon icon, Dimension size) {
		return new Dimension(size.width, size.width * icon.getIconHeight() / icon.getIconWidth());
	}

	public static Dimension getFixedRatioSizeForHeight(ImageIcon icon, Dimension size) {
		return new Dimension(size.height * icon.getIconWidth() / icon.getIconHeight(), size.height);
	}

	/**
	 * The ratio-keeping size, of the width-fixed and the height-fixed one, that fits in the size.
	 */
	public static Dimension getFixedRatioSizeMinNormalError(ImageIcon icon, Dimension size) {
		Dimension forWidth = getFixedRatioSizeForWidth(icon, size);
		return forWidth.height <= size.height ? forWidth : getFixedRatioSizeForHeight(icon, size);
	}
}
