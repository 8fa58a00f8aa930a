package calralia;

import java.lang.reflect.Method;

/**
 * Describes one column of an element table: where the value comes from, its header, and how it is
 * shown and edited.
 * <p>
 * The value is the element's client property {@link #getClientPropertyKey()} when that is set, and
 * otherwise the element's bean property {@link #getName()} ("name" reads getName()). Renderer and
 * editor are class names, optionally followed by "@" and an argument: "a.b.MyRenderer@true" is
 * created as new MyRenderer("true"), "a.b.MyRenderer" as new MyRenderer().
 */
public class ElementAttribute {

	private String name;

	private String clientPropertyKey;

	private String displayName;

	private boolean editable = false;

	private boolean visible = true;

	private boolean extraWidthAssignable = false;

	private boolean rowPackParticipable = false;

	private String rendererClass;

	private String editorClass;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClientPropertyKey() {
		return clientPropertyKey;
	}

	public void setClientPropertyKey(String clientPropertyKey) {
		this.clientPropertyKey = clientPropertyKey;
	}

	/**
	 * The header text; the key or name when none was set.
	 */
	public String getDisplayName() {
		if (displayName != null) {
			return displayName;
		}
		return clientPropertyKey != null ? clientPropertyKey : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Whether the column takes a share of the width left over when the table is wider than its
	 * columns.
	 */
	public boolean isExtraWidthAssignable() {
		return extraWidthAssignable;
	}

	public void setExtraWidthAssignable(boolean extraWidthAssignable) {
		this.extraWidthAssignable = extraWidthAssignable;
	}

	/**
	 * Whether the column's content counts when row heights are fitted to their content.
	 */
	public boolean isRowPackParticipable() {
		return rowPackParticipable;
	}

	public void setRowPackParticipable(boolean rowPackParticipable) {
		this.rowPackParticipable = rowPackParticipable;
	}

	public String getRendererClass() {
		return rendererClass;
	}

	public void setRendererClass(String rendererClass) {
		this.rendererClass = rendererClass;
	}

	public String getEditorClass() {
		return editorClass;
	}

	public void setEditorClass(String editorClass) {
		this.editorClass = editorClass;
	}

	/**
	 * A new renderer, or null when no renderer class is set.
	 */
	public Object createRenderer() {
		return createInstance(rendererClass);
	}

	/**
	 * A new editor, or null when no editor class is set.
	 */
	public Object createEditor() {
		return createInstance(editorClass);
	}

	/**
	 * Creates "ClassName" with its no-argument constructor, or "ClassName@arg" with its String
	 * constructor.
	 * 
	 * @throws IllegalArgumentException if the class cannot be created
	 */
	public static Object createInstance(String spec) {
		if (spec == null || spec.isEmpty()) {
			return null;
		}
		// Splits at the first '@', so the argument may itself contain '@'. "a.B@" passes an empty
		// string to the String constructor.
		int at = spec.indexOf('@');
		String className = at < 0 ? spec : spec.substring(0, at);
		try {
			Class<?> type = loadClass(className);
			if (at < 0) {
				// getConstructor finds only public constructors, so the class needs a public
				// no-argument constructor here and a public (String) constructor below.
				return type.getConstructor().newInstance();
			}
			return type.getConstructor(String.class).newInstance(spec.substring(at + 1));
		} catch (Exception ex) {
			throw new IllegalArgumentException("Cannot create " + spec, ex);
		}
	}

	private static Class<?> loadClass(String className) throws ClassNotFoundException {
		// The context loader is tried first, so classes visible only to the application can be
		// named. Class.forName(className) then falls back to the loader of this class.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(className, true, loader);
			} catch (ClassNotFoundException ex) {
				// fall back to this library's loader
			}
		}
		return Class.forName(className);
	}

	/**
	 * The value of this column for the element.
	 */
	public Object getValue(Element element) {
		// When a client property key is set it always wins, even if no such property exists; the
		// result is then null.
		if (clientPropertyKey != null) {
			return element.getClientProperty(clientPropertyKey);
		}
		// A "get" getter is preferred over an "is" getter. A name without a public getter reads as
		// null instead of failing.
		Method getter = findMethod(element.getClass(), "get", 0);
		if (getter == null) {
			getter = findMethod(element.getClass(), "is", 0);
		}
		if (getter == null) {
			return null;
		}
		try {
			return getter.invoke(element);
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot read " + name + " of " + element, ex);
		}
	}

	/**
	 * Stores an edited value: as client property, or through the bean setter.
	 */
	public void setValue(Element element, Object value) {
		if (clientPropertyKey != null) {
			// A null value removes the client property.
			element.putClientProperty(clientPropertyKey, value);
			return;
		}
		Method setter = findMethod(element.getClass(), "set", 1);
		if (setter == null) {
			throw new IllegalStateException("No setter for " + name + " in " + element.getClass().getName());
		}
		try {
			// A value whose type does not fit the setter fails inside invoke and reaches the
			// caller as IllegalStateException.
			setter.invoke(element, value);
		} catch (Exception ex) {
			throw new IllegalStateException("Cannot set " + name + " of " + element, ex);
		}
	}

	private Method findMethod(Class<?> type, String prefix, int parameterCount) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		// Only the first letter is upper-cased: "labelXOffset" becomes getLabelXOffset, and "x"
		// becomes getX.
		String methodName = prefix + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// getMethods lists public methods, inherited ones included. The first one with a matching
		// name and parameter count is used.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(methodName) && method.getParameterTypes().length == parameterCount) {
				return method;
			}
		}
		return null;
	}
}
