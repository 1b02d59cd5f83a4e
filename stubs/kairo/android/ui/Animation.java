// Stand-in for the maker's engine (kairo.*), which cannot be had: an animation on a widget.
package kairo.android.ui;

public final class Animation {
    public final int kind, x, y, sprite;
    public float speed;

    Animation(int kind, int x, int y, int sprite) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.sprite = sprite;
    }
}
