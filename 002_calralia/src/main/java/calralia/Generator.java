package calralia;

/**
 * Computes a value from an object, for example a label, a colour or a size for an element. A null
 * result means "use the default".
 */
public interface Generator {

	/**
	 * Any object may be passed, so an implementation has to check its type before casting.
	 */
	Object generate(Object object);
}
