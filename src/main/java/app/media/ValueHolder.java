package app.media;

/**
 * Mutable holder for a single string.
 */
public final class ValueHolder
{
	/**
	 * The contained value.
	 */
	public String text;
}
