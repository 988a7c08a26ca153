package tetris;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import draleren.Layer;

/**
 * Tiles one image over the whole frame once, in the constructor, into an off-screen buffer, then
 * copies that buffer on each paint.
 */
public class Background extends Layer {
    private Image d_bgTile = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/bg_tile.gif"));
    /**
     * A bare Container serves only as the image observer for the tracker and for drawImage.
     */
    private static Component OBSERVER = new Container();
    private BufferedImage d_buffer;
    
    public Background() {
        MediaTracker tracker = new MediaTracker(OBSERVER);
        tracker.addImage(d_bgTile, 0);

        // Waiting for the load means the tiles are drawn from complete pixels; an interrupted wait
        // is ignored.
        try {tracker.waitForID(0);}
        catch(InterruptedException e) {}

        d_buffer = new BufferedImage(getWidth(),getHeight(),BufferedImage.TYPE_3BYTE_BGR);

        Graphics2D g = d_buffer.createGraphics();

        // Steps of 73 by 48 pixels; a frame 400 wide gets columns at 0, 73, …, 365, and the last
        // one is clipped.
        for(int i=0; i < getWidth(); i += 73) {
            for(int j=0; j < getHeight(); j += 48) {
                g.drawImage(d_bgTile,i,j,OBSERVER);
            }
        }
    }

    public int getWidth() {
        return Game.FRAME_WIDTH;
    }

    public int getHeight() {
        return Game.FRAME_HEIGHT;        
    }

    public void drawLayer(Graphics2D g) {
        // Drawn at 0,0, which matches the origin the no-arg Layer constructor gives.
        g.drawImage(d_buffer,0,0,null);
    }
}
