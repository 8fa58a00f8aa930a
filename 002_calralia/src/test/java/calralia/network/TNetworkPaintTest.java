/*
 * Builds one network holding many kinds of element and paints its canvas into an 800 by 600 image.
 * The elements are plain, resizable and custom nodes, a text, an expanded group with a member, and
 * links of several types and styles, some with attachments. The checks cover that each element
 * gets the UI its class asks for and that registered attachments are created on the UIs. They also
 * cover that the custom UI paints its body in its chosen colour, and that an alarm shows in the
 * node UI's colour and bounds.
 */
package calralia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.Test;

import calralia.AlarmSeverity;
import calralia.Follower;
import calralia.Group;
import calralia.Link;
import calralia.Node;
import calralia.ResizableNode;
import calralia.TDataBox;
import calralia.TUIManager;
import calralia.Text;
import calralia.base.OrthogonalLinkDirectionType;
import calralia.network.ui.ComponentAttachment;
import calralia.network.ui.ElementUI;
import calralia.network.ui.IconAttachment;
import calralia.network.ui.LinkUI;
import calralia.network.ui.MessageAttachment;
import calralia.network.ui.ResizableNodeUI;

public class TNetworkPaintTest {

	/**
	 * A follower whose UI class id names JobUI, so the network builds a JobUI for it.
	 */
	public static class Job extends Follower {
		public Job(Object id) {
			super(id);
		}

		public String getUIClassID() {
			return JobUI.class.getName();
		}
	}

	public static class JobUI extends ResizableNodeUI {
		/**
		 * The counter is static, so it adds up over every JobUI instance and every paint; the test
		 * only checks that it is above zero.
		 */
		static int bodies;

		public JobUI(TNetwork network, Job job) {
			super(network, job);
		}

		public void paintBody(Graphics2D g2d) {
			super.paintBody(g2d);
			bodies++;
		}

		/**
		 * Ignores the natural colour and always returns magenta, which the test then looks for
		 * among the painted pixels.
		 */
		public Color getPaintBodyColor(Color natural) {
			return Color.magenta;
		}
	}

	/**
	 * The attachment subclasses are registered under test names, and elements add them by those
	 * names.
	 */
	public static class State extends MessageAttachment {
		public State(String name, ElementUI ui) {
			super(name, ui);
		}
	}

	public static class Ok extends IconAttachment {
		public Ok(String name, ElementUI ui) {
			// Takes a classpath image resource as its icon.
			super(name, ui, "/calralia/images/node_icon.png");
		}
	}

	public static class Share extends ComponentAttachment {
		public Share(String name, ElementUI ui) {
			super(name, ui);
			// A Swing label is the attachment's content, in a 50 by 40 box.
			setComponent(new JLabel("42%"));
			setPosition(15);
			setDirection(2);
			setStyle(2);
			setWidth(50);
			setHeight(40);
		}
	}

	@Test
	public void everyKindOfElementPaintsThroughItsUI() {
		// Registration comes before any element adds one of these names.
		TUIManager.registerAttachment("test_state", State.class, 1);
		TUIManager.registerAttachment("test_ok", Ok.class);
		TUIManager.registerAttachment("test_share", Share.class);
		TDataBox box = new TDataBox();
		TNetwork network = new TNetwork(box);
		Node a = new Node("a");
		a.setName("A");
		a.setLocation(60, 80);
		// A critical alarm on a later decides a's alarm colour and widens its UI bounds.
		a.getAlarmState().addNewAlarm(AlarmSeverity.CRITICAL);
		a.addAttachment("test_share");
		ResizableNode day = new ResizableNode("day");
		day.setSize(120, 50);
		day.setLocation(250, 60);
		day.putCustomDraw(true);
		day.putCustomDrawShapeFactory(4);
		day.putLabelPosition(11);
		day.setName("<html><b>Day</b><br>two</html>");
		Job job = new Job("job");
		job.setImage("-");
		job.setSize(60, 16);
		job.setLocation(260, 70);
		// The job is hosted by day and lies inside it: (260, 70) at 60 by 16 falls within day's
		// (250, 60) at 120 by 50.
		job.setHost(day);
		job.putMessageContent("<html>running 40%");
		job.putMessageShownOnTop(true);
		job.addAttachment("test_state");
		Text text = new Text("t");
		text.setName("A text");
		text.setLocation(60, 250);
		Group group = new Group("g");
		group.setExpand(true);
		Node member = new Node("m");
		member.setLocation(400, 250);
		member.setParent(group);
		Link straight = new Link("l0", a, day);
		straight.putLinkToArrow(true);
		straight.addAttachment("test_ok");
		// A second link joins the same pair in the reverse direction.
		Link twin = new Link("l0b", day, a);
		Link elbow = new Link("l3", a, member);
		elbow.setLinkType(3);
		elbow.putLinkOrthogonalDirection(OrthogonalLinkDirectionType.Y_TO_X);
		elbow.putLinkToArrow(true);
		elbow.putLinkToArrowStyle(4);
		Link curve = new Link("l4", text, day);
		curve.setLinkType(4);
		curve.putLinkStyle("broken");
		curve.putLinkFromPosition(9);
		curve.putLinkToPosition(4);
		box.addElement(a);
		box.addElement(day);
		box.addElement(job);
		box.addElement(text);
		box.addElement(group);
		box.addElement(member);
		box.addElement(straight);
		box.addElement(twin);
		box.addElement(elbow);
		box.addElement(curve);
		// The selection mixes a node, a link and the group, so selected painting is exercised for
		// each kind.
		box.getSelectionModel().setSelection(java.util.Arrays.asList(a, straight, group));

		assertTrue(network.getElementUI(job) instanceof JobUI);
		assertTrue(network.getElementUI(straight) instanceof LinkUI);
		// Each of the job and the straight link added exactly one attachment, so each UI holds
		// one.
		assertEquals(1, network.getElementUI(job).getAttachments().size());
		assertEquals(1, network.getElementUI(straight).getAttachments().size());
		assertNotNull(((LinkUI) network.getElementUI(elbow)).getCenterPoint());

		network.adjustCanvasSize();
		// The canvas is sized by hand after adjustCanvasSize so that painting covers the full 800
		// by 600 image.
		network.getCanvas().setSize(800, 600);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		network.getCanvas().paint(g);
		g.dispose();
		assertTrue(JobUI.bodies > 0);
		Rectangle jobBounds = job.getBounds();
		// Samples 30 pixels right of and 3 pixels below the job's top-left corner, inside its 60
		// by 16 body; the pixel must be exact magenta.
		assertEquals(Color.magenta.getRGB(), image.getRGB(jobBounds.x + 30, jobBounds.y + 3));
		assertEquals(AlarmSeverity.CRITICAL.getColor(), network.getElementUI(a).getAlarmColor());
		Rectangle ui = network.getElementUI(a).getUIBounds();
		assertTrue(ui.contains(network.getElementBounds(a)));
		// The UI bounds contain the element bounds and are taller, the extra height holding what
		// the UI draws beyond the element.
		assertTrue(ui.height > network.getElementBounds(a).height);
	}
}
