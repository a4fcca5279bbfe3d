/*
 * Forwards each a(...) call to the listener with the wrapper in place of the calling reader.
 */
package callbacks;

import androidx.camera.core.impl.T_2;
import androidx.camera.core.impl.U_2;

/** Passes a reader's image-available call on to the listener, naming the wrapping reader instead. */
public class SwitchCallback implements T_2 {
    private final U_2 wrapper;
    private final T_2 listener;

    public SwitchCallback(U_2 wrapper, T_2 listener, int kind) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public void a(U_2 reader) {
        // The incoming reader is ignored, so the listener always receives the wrapper.
        listener.a(wrapper);
    }
}
