/*
 * Checks that LayeredPanel paints its layers in list order and blends each one with its alpha.
 * fill makes a 10x10 layer of a single colour, and paint renders the panel into an image and
 * returns the centre pixel.
 */
package draleren;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class LayeredPanelTest {
    static Layer fill(Color c, float alpha) {
        // alpha goes to Layer's first constructor argument, and the other two arguments are 0.
        return new Layer(alpha, 0, 0) {
            public void drawLayer(Graphics2D g) {
                g.setColor(c);
                g.fillRect(0, 0, 10, 10);
            }
            public int getWidth() { return 10; }
            public int getHeight() { return 10; }
        };
    }

    static int paint(LayeredPanel p) {
        BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        p.paintComponent(img.createGraphics());
        // Masking with 0xffffff drops the alpha byte, so the result compares directly with plain
        // RGB constants.
        return img.getRGB(5, 5) & 0xffffff;
    }

    @Test
    public void laterLayersDrawOverEarlierOnesWithTheirAlpha() {
        LayeredPanel p = new LayeredPanel();
        p.addLayer(fill(Color.red, 1f));
        p.addLayer(fill(Color.blue, 1f));
        // Green inserted at index 1 sits between red and blue, so blue, still the last layer,
        // covers the pixel and gives 0x0000ff.
        p.insertLayer(fill(Color.green, 1f), 1);
        assertEquals(0x0000ff, paint(p));

        // Half-transparent white over blue should give about 0.5*255 ≈ 0x7f-0x80 for red and
        // green, and near 0xff for blue.
        p.addLayer(fill(Color.white, 0.5f));
        int rgb = paint(p);
        // Red and green must be equal, since both come from blending 255 into 0 with the same
        // weight.
        assertEquals(rgb >> 16 & 0xff, rgb >> 8 & 0xff);
        assertTrue((rgb & 0xff) > 0xf0 && (rgb >> 16 & 0xff) > 0x70 && (rgb >> 16 & 0xff) < 0x90);
    }
}
