package draleren;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import tetris.GUI;

/**
 *
 * Splash is a class used to show a splash screen. The constructor
 * takes a URL, and simply puts it up on the screen.
 */
public class Splash extends JWindow {
    private float d_progress;

    /**
     * The window is sized to the image, centred on the screen and shown as soon as it is
     * constructed.
     */
    public Splash(URL image) {
        JLabel l = new JLabel(new ImageIcon(image));
        this.getContentPane().add(l, BorderLayout.CENTER);
        // pack must run before centring, so that getWidth and getHeight give the image size
        // instead of zero.
        this.pack();
        GUI.centerFrame(this, this.getWidth(),this.getHeight());
        this.setVisible(true);
    }

    public void setProgress(float prog) {
        d_progress = prog;
    }
}
