// Stand-in for emoji2's font-loading internals: the config, holding its font loader, written from this project's callers.
package androidx.emoji2.text;

public final class o_2 {
    public final n_2 a;

    public o_2(n_2 a) {
        this.a = a;
    }
}
