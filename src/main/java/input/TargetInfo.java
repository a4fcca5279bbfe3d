package input;

/** Where text input goes: the kind of target and its client or platform-view id. */
public class TargetInfo {
    public final Object target;
    public final int id;

    public TargetInfo(Object target, int id) {
        this.target = target;
        this.id = id;
    }
}
