/*
 * Font settings of an item's text or titled border: a Java font plus its underline attribute.
 * The underline attribute is -1 when off and TextAttribute.UNDERLINE_ON when on, as saved in XML.
 */
package Style;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a java.awt.Font and, because Font is immutable, every setter replaces the field with a
 * rebuilt or derived font instead of changing it. The enum lists the five logical font families,
 * and getFontFamily maps the current font back to one of them. The underline is kept as the
 * TextAttribute.UNDERLINE attribute, with -1 meaning off.
 */
public class URIFont {

	public enum FontFamilies {
		Dialog("Dialog"), DialogInput("DialogInput"), Monospaced("Monospaced"), SansSerif("SansSerif"), Serif("Serif");

		public final String label;

		FontFamilies(String label) {
			this.label = label;
		}
	}

	private Font font;

	/**
	 * The style is applied with deriveFont after building from attributes, since the map carries
	 * no weight or posture; the size is cast to float to match TextAttribute.SIZE.
	 */
	public URIFont(String family, int style, int size, int underline) {
		Map<TextAttribute, Object> attributes = new HashMap<>();
		attributes.put(TextAttribute.FAMILY, family);
		attributes.put(TextAttribute.SIZE, (float) size);
		attributes.put(TextAttribute.UNDERLINE, underline);
		font = new Font(attributes).deriveFont(style);
	}

	public URIFont(Font font) {
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	/**
	 * Any family outside the five labels, such as a font loaded as "Arial", is reported as Dialog.
	 */
	public FontFamilies getFontFamily() {
		for (FontFamilies family : FontFamilies.values()) {
			if (family.label.equals(font.getFamily())) {
				return family;
			}
		}
		return FontFamilies.Dialog;
	}

	public int getUnderlineAttribute() {
		Object underline = font.getAttributes().get(TextAttribute.UNDERLINE);
		return underline == null ? -1 : (Integer) underline;
	}

	/**
	 * True only when every bit of the given style is set: for BOLD|ITALIC (3) on a bold font (1),
	 * 1 & 3 is 1, not 3, so false; PLAIN (0) always gives true.
	 */
	public boolean isFontActive(int style) {
		return (font.getStyle() & style) == style;
	}

	public boolean isUnderlineFontActive() {
		return getUnderlineAttribute() == TextAttribute.UNDERLINE_ON;
	}

	/**
	 * Rebuilding through the attribute constructor carries the style, size and underline over to
	 * the new family.
	 */
	public void setNewFontFamily(String family) {
		font = new URIFont(family, font.getStyle(), font.getSize(), getUnderlineAttribute()).getFont();
	}

	public void setNewFontStyle(int style) {
		font = font.deriveFont(style);
	}

	public void setNewFontSize(int size) {
		font = font.deriveFont((float) size);
	}

	public void setUnderlineFontStyle(boolean bUnderline) {
		Map<TextAttribute, Object> attributes = new HashMap<>();
		attributes.put(TextAttribute.UNDERLINE, bUnderline ? TextAttribute.UNDERLINE_ON : -1);
		font = font.deriveFont(attributes);
	}
}
