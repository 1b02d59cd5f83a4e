// Stand-in for the maker's engine (kairo.*), which cannot be had: a point of an animation.
package kairo.android.effect.anim;

public final class AnimState {
    public float x, y, z;

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
