/*
 * Changes the pen drawing frame only when its shown state differs from the request, passing the
 * animation choice as 1 or 0.
 */
package app.pen.control;

public class PenFrameControllerImpl extends PenFrameController {

    @Override
    public void setPenDrawFrame(boolean visible, boolean animated) {
        if (visible) {
            if (!evInterface.IsPenDrawFrameShow()) {
                evInterface.ISetInfraPenShow(1, animated ? 1 : 0);
            }
        } else if (evInterface.IsPenDrawFrameShow()) {
            evInterface.ISetInfraPenShow(0, animated ? 1 : 0);
        }
    }
}
