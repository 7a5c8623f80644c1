/*
 * Cuts 96 fixed-size glyphs from a texture sheet and draws strings through a SpriteBatch, one
 * glyph per character.
 */
package app.graphics;

public class Font {

	public final Texture[] glyphs = new Texture[96];

	// Glyphs for ' ' (32) to 127, row by row from offsetX, offsetY.
	public Font(TextureSheet sheet, int offsetX, int offsetY, int glyphsPerRow, int glyphWidth, int glyphHeight) {
		for (int i = 0; i < glyphs.length; i++) {
			// With 16 glyphs per row, 'A' (65) is index 33, which is column 1, row 2.
			int x = offsetX + (i % glyphsPerRow) * glyphWidth;
			int y = offsetY + (i / glyphsPerRow) * glyphHeight;
			glyphs[i] = new Texture(sheet, x, y, glyphWidth, glyphHeight);
		}
	}

	public void drawText(SpriteBatch batch, String text, float x, float y, float charWidth, float charHeight) {
		for (int i = 0; i < text.length(); i++) {
			// Each character is centred at x, so text starts half a character left of the given x;
			// characters outside ' ' to 127 fall outside the array.
			batch.draw(x, y, charWidth, charHeight, glyphs[text.charAt(i) - ' ']);
			x += charWidth;
		}
	}
}
