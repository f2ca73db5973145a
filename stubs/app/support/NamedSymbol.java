// Stand-in for kotlinx.coroutines internal Symbol (merged class, kind 3): a unique marker with a name.
package app.support;

public final class NamedSymbol {
    public final int kind;
    public final String name;
    public final boolean flag;

    public NamedSymbol(int kind, String name, boolean flag) {
        this.kind = kind;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
