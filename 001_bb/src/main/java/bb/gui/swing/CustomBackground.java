package bb.gui.swing;

/**
 * Marks a renderer that sets the background of its cells itself, so the table does not stripe
 * them.
 */
public interface CustomBackground {
}
