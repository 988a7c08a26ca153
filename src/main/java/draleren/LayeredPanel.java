/*
 * A transparent, double-buffered panel that paints its layers in list order, so a later layer
 * draws over earlier ones, each blended source-over at its own alpha.
 */
package draleren;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.JPanel;

public class LayeredPanel extends JPanel {
    private Vector d_layers;

    public LayeredPanel() {
        super(new GridBagLayout(), true);
        setOpaque(false);
        setDoubleBuffered(true);
        d_layers = new Vector();
    }

    public void addLayer(Layer l) {
        insertLayer(l,d_layers.size());
    }

    public void insertLayer(Layer l, int index) {
        // index may run from 0 to the layer count; Vector throws otherwise.
        d_layers.insertElementAt(l,index);
    }

    public void paintComponent(Graphics gPanel) {
        Graphics2D g = (Graphics2D)gPanel;

        for(int i=0; i < d_layers.size(); i++) {
            Layer l = (Layer)d_layers.get(i);

            // The composite is set anew for each layer because the one Graphics object carries it
            // from layer to layer.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                    l.getAlpha()));
            l.drawLayer(g);
        }
    }
}
