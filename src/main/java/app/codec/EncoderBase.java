/*
 * Empty abstract class: it declares no fields, constructors or methods.
 */
package app.codec;

public abstract class EncoderBase {
}
