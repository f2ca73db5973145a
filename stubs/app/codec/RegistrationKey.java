// Stand-in for firebase-encoders-proto @Protobuf: the property key of a field's protobuf tag.
package app.codec;

public @interface RegistrationKey {
}
