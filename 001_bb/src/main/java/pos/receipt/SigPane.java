package pos.receipt;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import bb.gui.company.CompanySettingsUtil;

/**
 * The customer's signature of a payment: its button opens a pad to sign on with the mouse (or a
 * signature tablet that acts as one); the signature is then shown here and kept as an image.
 */
public class SigPane extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * The pad and the kept signature are 360 by 120. They are shown at a third of that size, 120
	 * by 40.
	 */
	private static final int WIDTH = 360;
	private static final int HEIGHT = 120;

	private final JButton btnImage = new JButton(CompanySettingsUtil.getString("SigPane.Sign"));
	private final JLabel lbImage = new JLabel("", SwingConstants.CENTER);
	private ImageIcon imageIcon = null;

	/**
	 * @param focusAfterSign
	 *            the field that gets the focus back after signing
	 */
	public SigPane(final JComponent focusAfterSign, JComponent tab) {
		super(new BorderLayout());
		add(lbImage, BorderLayout.CENTER);
		add(btnImage, BorderLayout.EAST);
		lbImage.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
		btnImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				sign();
				if (focusAfterSign != null)
					focusAfterSign.requestFocus();
			}
		});
	}

	private void sign() {
		Pad pad = new Pad();
		if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(this, pad, btnImage.getText(),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) && pad.signed) {
			// The full-size image is kept, and only the label shows the smaller copy.
			imageIcon = new ImageIcon(pad.image);
			lbImage.setIcon(new ImageIcon(pad.image.getScaledInstance(WIDTH / 3, HEIGHT / 3,
					java.awt.Image.SCALE_SMOOTH)));
		}
	}

	/** The signature, or null before signing. */
	public ImageIcon getImageIcon() {
		return imageIcon;
	}

	public JButton getBtnImage() {
		return btnImage;
	}

	/** Forgets the signature. */
	public void resetCanvas() {
		imageIcon = null;
		lbImage.setIcon(null);
	}

	/** The pad the customer signs on (its sizes name SigPane's: ImageObserver.WIDTH and HEIGHT would hide them). */
	private static class Pad extends JComponent {
		private static final long serialVersionUID = 1L;
		/**
		 * The image has no alpha, so it is filled white before anything is drawn.
		 */
		final BufferedImage image = new BufferedImage(SigPane.WIDTH, SigPane.HEIGHT, BufferedImage.TYPE_INT_RGB);
		boolean signed = false;
		private int lastX, lastY;

		Pad() {
			setPreferredSize(new Dimension(SigPane.WIDTH, SigPane.HEIGHT));
			Graphics2D g = image.createGraphics();
			g.setColor(Color.white);
			g.fillRect(0, 0, SigPane.WIDTH, SigPane.HEIGHT);
			g.dispose();
			MouseAdapter mouse = new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Each press starts a new stroke. Without it, a drag would join the end of the
					// previous stroke.
					lastX = e.getX();
					lastY = e.getY();
				}

				public void mouseDragged(MouseEvent e) {
					Graphics2D g = image.createGraphics();
					g.setColor(Color.black);
					g.setStroke(new BasicStroke(2));
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					g.drawLine(lastX, lastY, e.getX(), e.getY());
					g.dispose();
					lastX = e.getX();
					lastY = e.getY();
					// A click without a drag draws nothing and does not count as signing.
					signed = true;
					repaint();
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		protected void paintComponent(Graphics g) {
			g.drawImage(image, 0, 0, null);
		}
	}
}
