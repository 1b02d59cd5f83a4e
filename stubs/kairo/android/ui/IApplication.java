// Stand-in for the maker's engine (kairo.*), which cannot be had: the window, or none for tests.
package kairo.android.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import kairo.android.widget.TouchEvent;

/**
 * A Swing frame that shows the screen image scaled up, with the soft-key captions under it. Keys
 * become key bits and mouse presses and drags become touch events in screen pixels.
 */
public final class IApplication {
    public static final int WIDTH = 240, HEIGHT = 320, SCALE = 2;
    private static final Map<Integer, Integer> KEYS = Map.of(
            KeyEvent.VK_LEFT, 1 << 16, KeyEvent.VK_UP, 1 << 17, KeyEvent.VK_RIGHT, 1 << 18,
            KeyEvent.VK_DOWN, 1 << 19, KeyEvent.VK_ENTER, 1 << 20, KeyEvent.VK_Z, 1 << 20,
            KeyEvent.VK_X, 1 << 21, KeyEvent.VK_ESCAPE, 1 << 22);
    private static IApplication instance;
    private final BufferedImage screen = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
    private final Queue<TouchEvent> touches = new ArrayDeque<>();
    private final Queue<String> answers = new java.util.LinkedList<>();
    private JFrame frame;
    private JPanel panel;
    private volatile boolean finished, closed;
    private int pressX, pressY, lastX, lastY;
    private boolean dragged;

    /** The headless application, unless open() made a window first. */
    public static synchronized IApplication getInstance() {
        if (instance == null) {
            instance = new IApplication();
        }
        return instance;
    }

    /** Opens the window (where there is a display). */
    public static synchronized IApplication open(String title) {
        IApplication app = getInstance();
        if (app.frame == null && !GraphicsEnvironment.isHeadless()) {
            try {
                SwingUtilities.invokeAndWait(() -> app.createFrame(title));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return app;
    }

    public static String getProperty(String key) {
        return System.getProperty(key, key.equals("Platform") ? "Java SE " + System.getProperty("java.version") : "");
    }

    /** Package name of this build; its last letter marks the Lite version. */
    public String getPackageName() {
        return System.getProperty("app.package", "app.castletownL");
    }

    public boolean isFullScreen() {
        return false;
    }

    public Graphics createGraphics() {
        return new Graphics(screen);
    }

    public BufferedImage getScreen() {
        return screen;
    }

    /** Shows the screen image. */
    public void present() {
        if (panel != null) {
            panel.repaint();
        }
    }

    public synchronized void touch(TouchEvent event) {
        touches.add(event);
    }

    public synchronized TouchEvent pollTouch() {
        return touches.poll();
    }

    /** Asks for a text in a small modal prompt (null when cancelled); without a window the queued answer. */
    public String prompt(String title, String text) {
        if (frame == null) {
            synchronized (this) {
                return answers.poll();
            }
        }
        String[] answer = new String[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                answer[0] = (String) JOptionPane.showInputDialog(frame, title, title, JOptionPane.PLAIN_MESSAGE, null, null, text);
                frame.toFront();
                panel.requestFocus();
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return answer[0];
    }

    /** The answer of the next prompt without a window (null: cancelled). */
    public synchronized void queueAnswer(String answer) {
        answers.add(answer);
    }

    public void finish() {
        finished = true;
        if (frame != null) {
            SwingUtilities.invokeLater(frame::dispose);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /** The player closed the window (this host's suspend), rather than the program ending itself. */
    public boolean isClosed() {
        return closed;
    }

    private void createFrame(String title) {
        frame = new JFrame(title);
        panel = new JPanel() {
            @Override
            protected void paintComponent(java.awt.Graphics g) {
                // WIDTH and HEIGHT would name the ImageObserver constants in here
                int w = IApplication.WIDTH * SCALE, h = IApplication.HEIGHT * SCALE;
                g.drawImage(screen, 0, 0, w, h, null);
                g.setColor(Color.DARK_GRAY);
                g.fillRect(0, h, w, 24);
                g.setColor(Color.WHITE);
                g.setFont(new Font(14).awt);
                g.drawString(UiManager.getInstance().getCaption(), 6, h + 17);
            }
        };
        panel.setPreferredSize(new Dimension(WIDTH * SCALE, HEIGHT * SCALE + 24));
        panel.setFocusable(true);
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                UiManager.getInstance().keyDown(KEYS.getOrDefault(e.getKeyCode(), 0));
            }

            @Override
            public void keyReleased(KeyEvent e) {
                UiManager.getInstance().keyUp(KEYS.getOrDefault(e.getKeyCode(), 0));
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                pressX = lastX = e.getX() / SCALE;
                pressY = lastY = e.getY() / SCALE;
                dragged = false;
                touch(new TouchEvent(TouchEvent.DOWN, pressX, pressY, 0, 0));
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                int x = e.getX() / SCALE, y = e.getY() / SCALE;
                dragged |= Math.abs(x - pressX) > 3 || Math.abs(y - pressY) > 3;
                touch(new TouchEvent(TouchEvent.DRAG, x, y, x - lastX, y - lastY));
                lastX = x;
                lastY = y;
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                int x = e.getX() / SCALE, y = e.getY() / SCALE;
                if (!dragged) {
                    touch(new TouchEvent(TouchEvent.CLICK, x, y, 0, 0));
                }
                touch(new TouchEvent(TouchEvent.UP, x, y, 0, 0));
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        frame.add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closed = true;
            }

            @Override
            public void windowClosed(WindowEvent e) {
                finished = true;
            }
        });
        frame.pack();
        frame.setResizable(false);
        frame.setVisible(true);
        panel.requestFocusInWindow();
    }
}
