package tetris;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;

/**
 * Static layout helpers: three overloads wrap a component in GridBagConstraints and add it to a
 * container, and they differ only in how much of fill, weight and anchor the caller chooses. A
 * fourth helper places a window at the centre of the screen.
 */
public class GUI {

    /**
     * x,y name the grid cell, w,h the cells spanned, and the last four values the pixel insets;
     * the component keeps its preferred size, takes no extra space and sits at the top left.
     */
    public static void add(Container panel, Component c,
                           int x, int y, int w, int h,
                           int top, int left, int bottom, int right) {
        GridBagConstraints gbc = new GridBagConstraints();
    	gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 0;
        gbc.weighty = 0; 
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbc.gridx = x;
    	gbc.gridy = y;
    	gbc.gridwidth = w;
    	gbc.gridheight = h;
        gbc.insets = new Insets(top, left, bottom, right);

        panel.add(c, gbc);
    }

    /**
     * The caller chooses fill and weights, and the anchor stays top left.
     */
    public static void add(Container panel, Component c,
                           int x, int y, int w, int h,
                           int top, int left, int bottom, int right,
                           int fill, double wx, double wy) {
        GridBagConstraints gbc = new GridBagConstraints();

    	gbc.fill = fill;
        gbc.weightx = wx;
        gbc.weighty = wy;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbc.gridx = x;
    	gbc.gridy = y;
    	gbc.gridwidth = w;
    	gbc.gridheight = h;
        gbc.insets = new Insets(top, left, bottom, right);

        panel.add(c, gbc);
    }

    public static void add(Container panel, Component c,
                           int x, int y, int w, int h,
                           int top, int left, int bottom, int right,
                           int fill, double wx, double wy, int anchor) {
        GridBagConstraints gbc = new GridBagConstraints();

    	gbc.fill = fill;
        gbc.weightx = wx;
        gbc.weighty = wy;
        // anchor takes a GridBagConstraints constant.
        gbc.anchor = anchor;

        gbc.gridx = x;
    	gbc.gridy = y;
    	gbc.gridwidth = w;
    	gbc.gridheight = h;
        gbc.insets = new Insets(top, left, bottom, right);

        panel.add(c, gbc);
    }

    /**
     * Only the top-left corner is set, and it comes from the given size rather than from c; a 1920
     * by 1080 screen with 400 by 300 gives 760,390. A size larger than the screen gives negative
     * coordinates.
     */
    public static void centerFrame(Container c, int width, int height) {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension screenSize = tk.getScreenSize();

        int tlx = (screenSize.width/2) - (width/2);
        int tly = (screenSize.height/2) - (height/2);

        c.setLocation(tlx,tly);
    }
}
