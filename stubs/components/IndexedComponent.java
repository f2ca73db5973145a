// Stand-in for a merged library class: Tink SecretBytes (its payload holds the key bytes); kind 26 in MediaComponent
// is media3 Mp4WebvttParser, a subtitle parser.
package components;

public class IndexedComponent implements text.CueParser {
    public final int kind;
    public Object payload;

    public IndexedComponent(int kind) {
        this.kind = kind;
    }
}
