package draleren;

import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Each constructed Application becomes the shared instance returned by getApp and clears the
 * static main view, so a subclass registers itself just by being constructed.
 */
public class Application {
    static private Application d_app;
    private static final String PROP_FILE_NAME = "props.properties";
    private boolean d_propsValid = false;
    private Properties d_props;
    protected static Container d_mainView;

    public Application() {
        d_mainView = null;
        d_app = this;
    }

    public Container getMainView() {
        return d_mainView;
    }

    /**
     * If no Application has been constructed yet, this creates a plain one whose hooks all do
     * nothing.
     */
    static public Application getApp() {
        if (d_app == null)
            d_app = new Application();
        return d_app;
    }

    /**
     * This method can be overridden by subclasses that wish to return a custom
     * set of default properties. The default implementation returns an empty
     * set of properties.
     *
     * @return the default properties
     */
    protected Properties getDefaultProps() {
        return new Properties();
    }

    /**
     * The properties that doRun loads from PROP_FILE_NAME, in the working directory, over the
     * default properties; null before doRun.
     */
    public Properties getProps() {
        return d_props;
    }

    private void initProps() {
        d_props = new Properties(getDefaultProps());
        // Without the file, this is a first run and the defaults stand.
        if (new File(PROP_FILE_NAME).exists()) {
            try (FileInputStream in = new FileInputStream(PROP_FILE_NAME)) {
                d_props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveProps() {
        try (FileOutputStream out = new FileOutputStream(PROP_FILE_NAME)) {
            d_props.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static private class ThreeSecond implements Runnable{
        public void run() {
            try {Thread.sleep(3000);} catch(InterruptedException e) {}
        }
    }

    protected void initApp(Splash s) {}

    protected void runApp() {}

    protected void closeApp() {}

    protected Splash getSplash() {
        return null;
    }

    /**
     * Returns null if the class cannot be instantiated; the exception is printed, not rethrown.
     */
    static public Object getInstanceOf(Class c) {
        Object o = null;
        try {
            o = c.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Before calling this, a subclass must override getSplash so it returns a non-null Splash, and
     * initApp must set d_mainView.
     */
    public void doRun() {
        Application a = Application.getApp();
        Splash s = a.getSplash();

        s.setVisible(true);
        // The delay thread runs alongside initApp, so the splash stays up for the longer of three
        // seconds and the init time, not for their sum.
        Thread delay = new Thread(new ThreeSecond());
        delay.start();

        a.initProps();
        a.initApp(s);

        //make sure we have slept three seconds
        try { delay.join(); } catch (InterruptedException e) {}

        //switcheroo
        s.setVisible(false);
        a.getMainView().setVisible(true);

        s.dispose();

        //run!
        a.runApp();

        a.saveProps();
    }
}
