package tetris;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import draleren.Layer;

/**
 * A layer that draws a black box with a white border, reading "Lines:" and the Game's cleared-line
 * count. updateView asks the frame to repaint only this box.
 */
public class LinesPanel extends Layer implements View {
    private Game d_con;
    private int d_lines = 0;
    private NumberFormat nf;

    /**
     * The same border width in two types: the float sets the stroke, the int the geometry.
     */
    public final static float FLOAT_BORDER_WIDTH = 4.0f;
    public final static int BORDER_WIDTH = 4;
    public static int HEIGHT = 50, WIDTH = 260;

    public LinesPanel(Game con, int x, int y) {
        super(1.0f,x,y);
        d_con = con;
        nf = new DecimalFormat("####");
    }

    public void updateView() {
        d_lines = d_con.getLines();
        setValid(false);
        
        Insets frameInsets = d_con.getInsets();
        // Layer positions are relative to the panel, and the frame's insets are added so the
        // repaint area lines up in frame coordinates.
        d_con.repaint(getX()+frameInsets.left,getY()+frameInsets.top,getWidth(),getHeight());
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;        
    }

    public void drawLayer(Graphics2D g) {
        g.setFont(new Font("Helvetica",Font.BOLD,16));

        g.setColor(Color.black);
        // The fill starts one border width in and runs to the right and bottom edges, where the
        // outline drawn later covers its ends.
        g.fillRect(BORDER_WIDTH+getX(),BORDER_WIDTH+getY(),WIDTH-BORDER_WIDTH,HEIGHT-BORDER_WIDTH);

        g.setFont(new Font("Helvetica",Font.BOLD,16));
        g.setColor(Color.pink);
        g.drawString("Lines:",getX()+BORDER_WIDTH+4,25+getY()+BORDER_WIDTH);

        String lines = String.valueOf(d_con.getLines());
        int width = g.getFontMetrics().stringWidth(lines);
        // The count is right-aligned so that it ends 25 + BORDER_WIDTH px left of the box's right
        // edge: a 30 px string at x 0 starts at 260 − 30 − 29 = 201.
        g.drawString(lines,getX()+WIDTH-width-25-BORDER_WIDTH,25+getY()+BORDER_WIDTH);

        g.setColor(Color.white);
        g.setStroke(new BasicStroke(FLOAT_BORDER_WIDTH,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        // The 4 px stroke is centred on a rectangle set half a border in, so its outer edge meets
        // the box's corners x,y and x+WIDTH,y+HEIGHT.
        g.drawRect(BORDER_WIDTH/2+getX(),BORDER_WIDTH/2+getY(),WIDTH-BORDER_WIDTH,HEIGHT-BORDER_WIDTH);
    }
}
