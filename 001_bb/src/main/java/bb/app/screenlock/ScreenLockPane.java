/*
 * Builds a translucent lock overlay that covers the main window as its glass pane until the
 * signed-in user's password is typed again. The constructor sizes the pane to the main window.
 * init lays out a user-name row, a logo chosen by language code, and a password row with an
 * image-drawn unlock button. When a main window exists, a task on the event queue then installs
 * the pane, blocks window closing and removes the AWT listeners held by Main. The unlock button is
 * also the default button, so Enter triggers it. It calls validatePass, which hides the overlay,
 * allows closing and calls Main.initToolkit only for a matching password.
 */
package bb.app.screenlock;

import bb.gui.AbstractMainUI;
import bb.gui.ClientContext;
import bb.gui.ClientUtil;
import bb.gui.CommonUI;
import bb.gui.Main;
import bb.gui.company.CompanySettingsUtil;
import bb.gui.i18n.BB2Translator;
import bb.gui.security.SecurityUtil;
import bb.gui.swing.BB2UIButton;
import bb.gui.swing.DisplayTextField;
import bb.gui.ware.WareHouseUtil;

import free.FreePasswordField;
import free.FreeTextField;
import free.FreeUtil;
import free.MainUI;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Element;
import javax.swing.text.PasswordView;
import javax.swing.text.View;

import calralia.CalraLiaUtil;

public class ScreenLockPane extends JPanel
{
    DisplayTextField txtUser = new DisplayTextField();

    /**
     * Folder that getImageIconURL puts in front of every image name; for example "button.png"
     * becomes "/bb/app/screenlock/images/button.png".
     */
    private static final String IMAGE_URL_PREFIX = "/bb/app/screenlock/images/";
    /**
     * Set in init from the current language code, so a code of xx loads screen_lock_logo_xx.png.
     */
    ImageIcon logoIcon = null;

    /**
     * Password entry read by validatePass; init gives it a ScreenLockTextFieldUI, and it receives
     * focus whenever the pane is shown.
     */
    FreePasswordField txtPassword = new FreePasswordField();

    /**
     * Both button images are loaded when the pane is constructed; only the normal image sets the
     * button's preferred size and the drawing offset used for both states.
     */
    private Image buttonIconImage = getImageIcon("button.png").getImage();
    private Image buttonPressIconImage = getImageIcon("button_press.png").getImage();

    /**
     * The button shows nothing but these images, because init turns off its border, content fill
     * and focus painting.
     */
    BB2UIButton btnUnLock = new BB2UIButton()
    {
        @Override
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;
            Dimension size = getPreferredSize();
            Image image = buttonIconImage;

            int h = image.getHeight(null);
            int w = image.getWidth(null);

            // Centres within the preferred size, not the actual size; since the preferred size is
            // the normal image's size the offset is normally zero, e.g. an 80 by 30 image gives
            // (80-80)/2 = 0.
            int startX = (size.width - w) / 2;
            int startY = (size.height - h) / 2;

            // The pressed image uses the offset computed from the normal image, so a pressed image
            // of another size is placed from the same top-left corner.
            if (getModel().isPressed()){
                g2d.drawImage(buttonPressIconImage, startX, startY, null);
            }else{
                g2d.drawImage(buttonIconImage, startX, startY, null);
            }
        }

        @Override
        public Dimension getPreferredSize()
        {
            Image image = buttonIconImage;
            int h = image.getHeight(null);
            int w = image.getWidth(null);
            return new Dimension(w, h);
        }

    };

    /**
     * Takes the main window's current bounds so the overlay covers the whole window.
     */
    public ScreenLockPane()
    {
        Rectangle r = MainUI.getInstance().getBounds();
        setBounds(r);
        init();
    }

    private void init()
    {
        // Two equal rows: the north half holds the logo with the user-name row on its bottom edge,
        // the south half holds the password row on its top edge, so the two rows meet at the
        // vertical centre.
        JPanel mainPane = new JPanel(new GridLayout(2, 1));
        setLayout(new BorderLayout());
        add(mainPane);

        JPanel northPane = new JPanel(new BorderLayout());
        JPanel southPane = new JPanel(new BorderLayout());
        mainPane.add(northPane);
        mainPane.add(southPane);

        ScreenLockBackgroundPane northSouthPane = new ScreenLockBackgroundPane("north_background.png", new FlowLayout(FlowLayout.CENTER));
        JLabel lbUserName = new JLabel(CompanySettingsUtil.getString("GroupUserAddPane.UserName"));
        lbUserName.setForeground(Color.white);
        FreeTextField txtUserName = new FreeTextField();
        northSouthPane.add(lbUserName);
        northSouthPane.add(txtUserName);
        txtUserName.setColumns(16);
        // Shows the signed-in user's name; the field is disabled so it cannot be edited or
        // focused.
        txtUserName.setText(ClientContext.getUserName());
        txtUserName.setEnabled(false);
        northPane.add(northSouthPane, BorderLayout.SOUTH);


        JPanel northCenterPane = new JPanel(new BorderLayout());
        northPane.add(northCenterPane);
        JPanel northCenterSouthPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        northCenterPane.add(northCenterSouthPane, BorderLayout.SOUTH);
        logoIcon = getImageIcon("screen_lock_logo_"+ClientContext.getLanguageCode()+".png");
        JLabel lbLogo = new JLabel(logoIcon);
        northCenterSouthPane.add(lbLogo);

        // These panes are made non-opaque so the translucent fill from this pane's paintComponent
        // shows around the logo.
        northCenterSouthPane.setOpaque(false);
        northCenterPane.setOpaque(false);
        northPane.setOpaque(false);
        mainPane.setOpaque(false);

        ScreenLockBackgroundPane southButtonPane = new ScreenLockBackgroundPane("south_background.png", new FlowLayout(FlowLayout.CENTER, 5, 5));
        southPane.add(southButtonPane, BorderLayout.NORTH);
        JLabel lbPassword = new JLabel(SecurityUtil.getString("UserUIGeneralPane.Password"));
        lbPassword.setForeground(Color.white);
        southButtonPane.add(lbPassword);
        txtPassword.setColumns(12);
        southButtonPane.add(txtPassword);
        southButtonPane.add(new JLabel("    "));
        southButtonPane.add(btnUnLock);


        btnUnLock.setOpaque(false);
        btnUnLock.setContentAreaFilled(false);
        btnUnLock.setFocusPainted(false);
        btnUnLock.setRolloverEnabled(true);
        btnUnLock.setBorderPainted(false);


        setOpaque(false);



        btnUnLock.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                validatePass();
            }
        });

        // Empty mouse and mouse-motion listeners still make the glass pane the target of mouse
        // events, so clicks and moves stop here instead of reaching the window beneath.
        addMouseListener(new MouseAdapter()
        {
        });
        addMouseMotionListener(new MouseMotionAdapter()
        {
        });
        // Key presses that reach the pane itself are consumed.
        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                {
                    e.consume();
                }

            }
        });
        // Each time the pane becomes visible, focus is moved into it and then onto the password
        // field.
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                requestFocusInWindow();
                txtPassword.requestFocus();
            }
        });

        // Tab and the other traversal keys are turned off on the pane, and the pane is its own
        // focus cycle, so Tab from the password field or the button cannot move focus out of the
        // overlay.
        setFocusTraversalKeysEnabled(false);
        setFocusCycleRoot(true);

        // Replaces the field's look with a three-part image skin; ScreenLockTextFieldUI.create
        // keeps the echo-character masking that a plain text-field UI would not give.
        txtPassword.setUI(new ScreenLockTextFieldUI(
                "password_textfield_left.png",
                "password_textfield_middle.png",
                "password_textfield_right.png"
                ));

        ClientUtil.setPreferredHeight(txtPassword, 100);

        ClientUtil.setOpaque(this, false);

        // Installation is deferred to the event queue and skipped when no main window exists; in
        // that case this class builds the pane but never shows it.
        if(MainUI.isInstanced()){
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    AbstractMainUI.getInstance().setGlassPane(ScreenLockPane.this);
                    ScreenLockPane.this.setVisible(true);

                    // Closing the window stays blocked until validatePass accepts the password.
                    MainUI.getInstance().setCloseAble(false);

                    txtPassword.requestFocus();
                    // With the unlock button as default button, pressing Enter in the password
                    // field runs validatePass.
                    MainUI.getInstance().getRootPane().setDefaultButton(btnUnLock);
                    // Every AWT-wide listener held by Main is removed from the toolkit while
                    // locked, so none of them receives events; validatePass calls Main.initToolkit
                    // after a correct password.
                    ArrayList<AWTEventListener> awtEventListeners = Main.getAwtEventListeners();
                    for(AWTEventListener awtEventListener : awtEventListeners){
                        Toolkit.getDefaultToolkit().removeAWTEventListener(awtEventListener);
                    }
                }
            });
        }

    }

    /**
     * Panel whose whole area is filled with a tiled texture made from one image in the images
     * folder, painted over the normal panel background.
     */
    public class ScreenLockBackgroundPane extends JPanel{

        private String backgroundImageURL= "";

        private TexturePaint paint = null;

        
        public ScreenLockBackgroundPane(String backgroundIcon, LayoutManager layout)
        {
            super(layout);
            backgroundImageURL = getImageIconURL(backgroundIcon);
            paint = FreeUtil.createTexturePaint(backgroundImageURL);
        }

        protected void paintComponent(Graphics g)
        {
            super.paintComponent(g);
            Graphics2D g2d = (Graphics2D)g;
            g2d.setPaint(paint);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }

    }

    /**
     * Text-field UI that paints a centre image between left and right cap images; the centre image
     * is loaded both as an icon, for its size, and as a texture paint for the tiled case.
     */
    public  class ScreenLockTextFieldUI extends javax.swing.plaf.metal.MetalTextFieldUI
    {
        private String backgroundImageURL= "";
        private Image backgroundLeftImage = null;
        private Image backgroundRightImage = null;

        private ImageIcon backgroundImageIcon = null;

        private TexturePaint paint = null;

        public ScreenLockTextFieldUI(String leftIcon, String centerIcon, String rightIcon)
        {
            super();
            backgroundImageURL = getImageIconURL(centerIcon);
            backgroundLeftImage = getImageIcon(leftIcon).getImage();
            backgroundRightImage = getImageIcon(rightIcon).getImage();

            backgroundImageIcon = CalraLiaUtil.getImageIcon(backgroundImageURL);

            paint = FreeUtil.createTexturePaint(backgroundImageURL);
        }

        /**
         * Returns a PasswordView for password fields so typed characters are drawn as the echo
         * character; other fields get the normal Metal view.
         */
        @Override
        public View create(Element elem)
        {
            if (getComponent() instanceof JPasswordField) {
                return new PasswordView(elem);
            }
            return super.create(elem);
        }

        protected void paintBackground(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;
            // Stretch case: when the centre image is shorter than the field height minus one, the
            // texture anchor is made that tall, scaling the image vertically; e.g. a 24-pixel
            // image in a 100-pixel field gives a 99-pixel anchor. Otherwise the image is tiled
            // unscaled and no caps are drawn.
            if(backgroundImageIcon.getIconHeight()<getComponent().getHeight()-1){
                // The icon is copied into an ARGB buffer because TexturePaint takes a
                // BufferedImage; the buffer and the paint are rebuilt on every repaint in this
                // branch.
                BufferedImage bi = new BufferedImage(
                        backgroundImageIcon.getIconWidth(),
                        backgroundImageIcon.getIconHeight(),
                        BufferedImage.TYPE_INT_ARGB);

                Graphics biGraphics = bi.createGraphics();
                biGraphics.drawImage(backgroundImageIcon.getImage(), 0, 0, null);
                biGraphics.dispose();
                
                TexturePaint paint = new TexturePaint(bi, new Rectangle(0, 0, backgroundImageIcon.getIconWidth(), getComponent().getHeight() -1 ));
                g2d.setPaint(paint);
                g2d.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());
               


                // Caps are drawn after the fill so they cover the texture's ends, each stretched
                // to the field height minus one; the right cap is aligned to the field's right
                // edge.
                g2d.drawImage(backgroundLeftImage, 0, 0, backgroundLeftImage.getWidth(null), getComponent().getHeight() -1 , null);
                g2d.drawImage(
                        backgroundRightImage,
                        getComponent().getWidth() - backgroundRightImage.getWidth(null), 0,
                        backgroundRightImage.getWidth(null), getComponent().getHeight() -1 , null);
            }else{
                g2d.setPaint(paint);
                g2d.fillRect(0, 0, getComponent().getWidth(), getComponent().getHeight());
            }
        }

        @Override
        public Dimension getPreferredSize(JComponent c)
        {
            // Height is one pixel less than the centre image, matching the minus-one used when
            // painting; width is the field's current width, so it is 0 before the first layout.
            return new Dimension(getComponent().getWidth(), backgroundImageIcon.getIconHeight() - 1);
        }

    }

    /**
     * Fills only the clip area with the background colour at 90 percent opacity, leaving the
     * window below faintly visible, then restores composite and paint so later painting is
     * unaffected.
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        Composite oldComposit = g2.getComposite();
        Paint oldPaint = g2.getPaint();
        Rectangle clip = g.getClipBounds();
        AlphaComposite alpha = AlphaComposite.SrcOver.derive(0.90f);
        g2.setComposite(alpha);

        g2.setColor(getBackground());
        g2.fillRect(clip.x, clip.y, clip.width, clip.height);


        g2.setPaint(oldPaint);
        g2.setComposite(oldComposit);
    }


    private static String getImageIconURL(String name)
    {
        return IMAGE_URL_PREFIX + name;
    }
    /**
     * 获取图标.
     * @param name 图标文件名
     * @return 图标.
     */
    private static ImageIcon getImageIcon(String name)
    {
        return CalraLiaUtil.getImageIcon(getImageIconURL(name));
    }

    /**
     * Compares the typed characters, as a String, with the password held by ClientContext; on
     * mismatch it shows a translated message, refocuses the field and leaves the lock in place.
     */
    private void validatePass()
    {
        if (!ClientContext.getPassword().equals(new String(txtPassword.getPassword()))){
            CommonUI.showMessage(this, BB2Translator.getString(WareHouseUtil.getString("WorkOrderIssueUI.PasswordError")));
            txtPassword.requestFocus();
            return;
        }
        if(MainUI.isInstanced()){
            // Hides whatever is the main window's glass pane at that moment, which is this pane
            // once init's deferred task has run.
            MainUI.getInstance().getGlassPane().setVisible(false);
            MainUI.getInstance().setCloseAble(true);
            Main.initToolkit();

        }
    }
}
