// Part of the stand-in for the shop's API server (see ShopServer), which can't be had.
package stub.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The pictures behind "/img/..." links: a plain square in a colour taken from the name, so that
 * different products show different colours.
 */
class Images {

	static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
