// Stand-in for firebase-encoders-proto map entry descriptors: the key (tag 1) and value (tag 2) fields.
package app.codec;

public final class EntryField {
    public static final EntryField KEY = new EntryField("key", 1);
    public static final EntryField VALUE = new EntryField("value", 2);
    public final String name;
    public final int tag;

    private EntryField(String name, int tag) {
        this.name = name;
        this.tag = tag;
    }

    @Override
    public String toString() {
        return name;
    }
}
