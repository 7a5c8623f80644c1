/*
 * A region of a sheet as UVs from 0 to 1: on a 256 by 256 sheet, region (32, 64, 32, 32) gives u
 * 0.125 to 0.25 and v 0.25 to 0.375.
 */
package app.graphics;

public class Texture {

	public final TextureSheet sheet;
	public final float u1, v1, u2, v2;

	// x, y, width and height are in the sheet's pixels, origin top left.
	public Texture(TextureSheet sheet, float x, float y, float width, float height) {
		this.sheet = sheet;
		this.u1 = x / sheet.width;
		this.v1 = y / sheet.height;
		this.u2 = (x + width) / sheet.width;
		this.v2 = (y + height) / sheet.height;
	}
}
