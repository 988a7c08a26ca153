/*
 * Builds the game window and runs one game. The constructor waits for the block images, stacks the
 * background and six view layers in a LayeredPanel, and deals the first piece. play starts two
 * timer groups, which fire on the Swing event thread: group 0 moves the piece down each period,
 * and group 1 applies at most one queued key every 65 ms. It then blocks on the semaphore handed
 * to the model, and afterwards kills both groups and stores the score. UserInput puts key events
 * on a stack that PeriodicFast drains.
 */
package tetris;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import draleren.Application;
import draleren.Layer;
import draleren.LayeredPanel;
import draleren.TimerManager;
import draleren.synchronization.BinarySemaphore;
import draleren.synchronization.Semaphore;

public class Game extends JFrame {

    /**
     * The 48 covers four 12-pixel gaps: the left margin, two gaps between columns and the right
     * margin, matching the x positions used in the constructor.
     */
    public static int FRAME_WIDTH = StatPanel.WIDTH+TetrisView.WIDTH+ScorePanel.WIDTH+48;
    public static int FRAME_HEIGHT = StatPanel.HEIGHT+LinesPanel.HEIGHT+36;
    private TetrisView d_mainView;
    private Vector d_views;
    private TetrisModel d_model;
    private Random d_randGen;
    private SoundSystem d_music;
    /**
     * One instance per shape, and calcNextPiece hands out these same objects, so each shape's
     * count accumulates and getPieceCount indexes this array (0 is T, 6 is I).
     */
    private Piece[] d_pieces = new Piece[]{new Piece_T(), new Piece_J(), new Piece_Z(),
            new Piece_O(), new Piece_S(), new Piece_L(),
            new Piece_I()};
    private View mainView;
    private Image d_redBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_red.gif"));
    private Image d_greenBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_green.gif"));
    private Image d_blueBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_blue.gif"));
    private Image d_cyanBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_cyan.gif"));
    private Image d_pinkBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_pink.gif"));
    private Image d_whiteBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_white.gif"));
    private Image d_yellowBlock = Toolkit.getDefaultToolkit().createImage(getClass().getResource("graphics/block_yellow.gif"));
    private Piece d_nextPiece;
    private long d_points;
    private int d_level, d_lines;
    private PeriodicFast d_input;
    private Timer d_tFast;
    /**
     * Pressed keys, pushed by UserInput and popped by PeriodicFast, both on the event thread.
     */
    private Stack d_keyEvents;
    private LayeredPanel d_layers;

    /**
     * Timer periods in ms for the drop timer.
     */
    private static final int START_SPEED = 500, FASTEST_SPEED = 200;

    /**
     * The key of the high score in the Application's properties.
     */
    public static final String HIGH_SCORE = "highScore";

    public Game() {
        MediaTracker tracker = new MediaTracker(this);
        tracker.addImage(d_redBlock, 0);
        tracker.addImage(d_greenBlock, 1);
        tracker.addImage(d_blueBlock, 2);
        tracker.addImage(d_cyanBlock, 3);
        tracker.addImage(d_pinkBlock, 4);
        tracker.addImage(d_whiteBlock, 5);
        tracker.addImage(d_yellowBlock, 6);

        // Images are fully loaded before getImageFor can hand them to views; an interrupted wait
        // is ignored.
        try {tracker.waitForAll();}
        catch(InterruptedException e) {}

        setTitle("Game With the Blocks and Dropping");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        d_lines = 0;
        d_keyEvents = new Stack();
        // Seeded from the clock, so each run deals a different sequence.
        d_randGen = new Random(System.currentTimeMillis());
        d_views = new Vector();
        Container c = getContentPane();
        c.setLayout(new GridBagLayout());

        d_layers = new LayeredPanel();
        d_layers.setPreferredSize(new Dimension(FRAME_WIDTH,FRAME_HEIGHT));
        // Added first, so it is drawn beneath everything; it stays out of d_views because it has
        // no view to update.
        d_layers.addLayer(new Background());

        Layer l;
        l = new StatPanel(this,12,12);
        d_views.add(l);
        d_layers.addLayer(l);

        // The field sits 12 px to the right of StatPanel and 12 px below the lines box.
        l = new TetrisView(this,StatPanel.WIDTH+24,LinesPanel.HEIGHT+24);
        d_views.add(l);
        d_layers.addLayer(l);
        // Kept apart so PeriodicFast can repaint just the field.
        mainView = (View)l;

        l = new ScorePanel(this,StatPanel.WIDTH+24+TetrisView.WIDTH+12,LinesPanel.HEIGHT+24);
        d_views.add(l);
        d_layers.addLayer(l);

        // Its bottom lines up with the field's bottom: the field's top plus its height minus the
        // panel's own height.
        l = new NextPanel(this,StatPanel.WIDTH+24+TetrisView.WIDTH+12,
                            LinesPanel.HEIGHT+24+TetrisView.HEIGHT-NextPanel.HEIGHT);
        d_views.add(l);
        d_layers.addLayer(l);

        l = new LinesPanel(this,StatPanel.WIDTH+24,12);
        d_views.add(l);
        d_layers.addLayer(l);

        // The game-over banner is added last, so it draws over the field. Its text's baseline lies
        // at the middle of the field.
        l = new TopPane(this,c,StatPanel.WIDTH+24,LinesPanel.HEIGHT+24+270);
        d_views.add(l);
        d_layers.addLayer(l);

        GUI.add(c,d_layers,0,0,1,1,0,0,0,0,GridBagConstraints.BOTH,1.0,1.0);

        d_music = new SoundSystem();
        d_music.loadMusic();

        // pack sizes the frame from the panel's preferred size, so the frame is centred only after
        // it.
        pack();
        setResizable(false);
        GUI.centerFrame(this,getWidth(),getHeight());

        d_gameOverSema = new BinarySemaphore();
        d_model = new TetrisModel(d_gameOverSema);
        // The first piece is counted as it is dealt, and the next one is drawn ahead so NextPanel
        // can show it.
        Piece p = calcNextPiece();
        p.incCount();
        d_model.addPiece(p);
        d_nextPiece = calcNextPiece();
        d_points = 0L;
        d_level = 1;
        d_music.reset();
    }

    public void play() {
        // Group 0 is gravity at 500 ms, and group 1 polls keys every 65 ms.
        TimerManager.getManager().addTask(new Periodic(),0,START_SPEED);
        TimerManager.getManager().addTask(new PeriodicFast(),1,65);
        d_music.playNext();
        KeyListener kl = new UserInput(this);
        addKeyListener(kl);
        System.out.println("begin");
        // Blocks here until the semaphore shared with the model is released.
        d_gameOverSema.P();
        // The game is over: gravity and keys stop.
        TimerManager.getManager().killGroup(0);
        TimerManager.getManager().killGroup(1);
        // A better score becomes the high score, which the Application saves after runApp.
        if (d_points > getHighScore())
            Application.getApp().getProps().setProperty(HIGH_SCORE, String.valueOf(d_points));
        // The views are updated on the event dispatch thread, as the timers update them, so the
        // field is not repainted before the banner knows the game is over.
        SwingUtilities.invokeLater(this::updateViews);
        System.out.println("end");
    }

    /**
     * Codes C1 to C7 map to block images. EMPTY, SPECIAL and any other code give null.
     */
    public Image getImageFor(int code) {
        Image img;
        switch(code) {
            case TetrisModel.EMPTY : img = null; break;
            case TetrisModel.C1 : img = d_redBlock; break;
            case TetrisModel.C2 : img = d_blueBlock; break;
            case TetrisModel.C3 : img = d_yellowBlock; break;
            case TetrisModel.C4 : img = d_pinkBlock; break;
            case TetrisModel.C5 : img = d_whiteBlock; break;
            case TetrisModel.C6 : img = d_greenBlock; break;
            case TetrisModel.C7 : img = d_cyanBlock; break;
            case TetrisModel.SPECIAL: img = null; break;
            default: img = null; break;
        }
        return img;
    }

    /**
     * Returns null while d_model is unset, which holds during the constructor until the model is
     * built.
     */
    public Image on(int i, int j) {
        if (d_model != null)
            return getImageFor(d_model.color(i,j));
        return null;
    }

    /**
     * Only the newest key is handled per tick; Ctrl and Up both rotate, and any other key is used
     * up without a move but still repaints the field.
     */
    public class PeriodicFast implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            if (!d_keyEvents.empty()) {
                KeyEvent key = (KeyEvent)d_keyEvents.pop();
                switch(key.getKeyCode()) {
                    case KeyEvent.VK_CONTROL :
                    case KeyEvent.VK_UP : d_model.rotate(); break;
                    case KeyEvent.VK_LEFT : d_model.left(); break;
                    case KeyEvent.VK_RIGHT : d_model.right(); break;
                    case KeyEvent.VK_DOWN : d_model.lower(); break;
                }
                mainView.updateView();
            }
        }
    }

    public class Periodic implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            // When the piece would collide it is fixed in place, full rows are scored and cleared,
            // and the next piece is dealt; otherwise it drops one row.
            if (d_model.willCollide()) {
                d_model.doCollide();
                // No piece is dealt once the stack has reached the top.
                if (d_model.gameOver())
                    return;
                int compRows[] = d_model.getCompleteRows();
                if (compRows != null) {
                    d_model.removeRows(compRows);
                    d_lines += compRows.length;
                    // Points are rows! × level × 50: three rows at level 2 give 6 × 2 × 50 = 600,
                    // and four rows at level 1 give 1200.
                    d_points += factorial(compRows.length)*d_level*50;
                    // The level rises once the lines exceed ten per level: at level 1, going from
                    // 9 to 12 lines gives level 2, and then more than 20 lines are needed.
                    if ((d_lines) - (d_level*10) > 0)
                        doLevelUp();
                }
                // A piece is counted when it enters the field, not when it is shown as next.
                d_nextPiece.incCount();
                d_model.addPiece(d_nextPiece);
                d_nextPiece = calcNextPiece();
                updateViews();
            }
            else {
                d_model.lower();
                updateViews();
            }
        }
    }

    private Piece calcNextPiece() {
        // Each of the 7 shapes is picked with equal chance, and repeats are allowed.
        return d_pieces[d_randGen.nextInt(7)];
    }

    public Piece getNextPiece() {
        return d_nextPiece;
    }

    public boolean gameOver() {
        return d_model.gameOver();
    }

    public void doLevelUp() {
        d_level++;
        d_music.playNext();
        // The drop timer is replaced instead of retimed; when called from Periodic, the current
        // tick finishes and later ticks come from the new timer, while group 1 is left alone.
        TimerManager.getManager().killGroup(0);
        // The period shortens by 20 ms per level but never below FASTEST_SPEED: level 2 gives
        // 480 ms, level 10 gives 320 ms, and from level 16 on it stays at 200 ms.
        int newSpeed = Math.max(START_SPEED - (d_level*20) + 20, FASTEST_SPEED);
        TimerManager.getManager().addTask(new Periodic(),0,newSpeed);
    }

    static private class UserInput extends KeyAdapter {
        private final Game game;

        private UserInput(Game game) {
            this.game = game;
        }

        /**
         * Held keys auto-repeat, and each repeat is pushed here.
         */
        public void keyPressed(KeyEvent e) {
            game.d_keyEvents.push(e);
        }

        public void keyReleased(KeyEvent e) {
            if (game.d_keyEvents.size() > 1) {
                //only keep the last keypress of each run
                Object obj = game.d_keyEvents.pop();
                game.d_keyEvents.removeAllElements();
                game.d_keyEvents.push(obj);
            }
        }
    }

    /**
     * Uses an accumulator: factorial(3) goes (1,3), (3,2), (6,1), (6,0) and gives 6; factorial(0)
     * is 1.
     */
    public int factorial(int n) {
        return factorial(1,n);
    }

    private int factorial(int curProd, int n) {
        if (n == 0)
            return curProd;
        else
            return factorial(curProd*n, n-1);
    }

    /**
     * Every registered view in insertion order; the background is not among them.
     */
    public void updateViews() {
        for(int i=0; i < d_views.size(); i++)
            ((View)d_views.get(i)).updateView();
    }

    public int getLevel() {
        return d_level;
    }

    public long getPoints() {
        return d_points;
    }

    public long getHighScore() {
        return Long.parseLong(Application.getApp().getProps().getProperty(HIGH_SCORE));
    }

    public int getLines() {
        return d_lines;
    }

    /**
     * piece must lie from 0 to 6, since it indexes d_pieces.
     */
    public int getPieceCount(int piece) {
        return d_pieces[piece].getCount();
    }

    /**
     * Created in the constructor and shared with the model; play waits on it.
     */
    private Semaphore d_gameOverSema;
}
