/*
 * Hands out one lazily created controller that shows or hides the pen drawing frame. The abstract
 * class fixes the API, and getInstance builds the implementation on its first call.
 */
package app.pen.control;

import app.externalapi.DocTypeResolver;

public abstract class PenFrameController extends DocTypeResolver {

    private static volatile PenFrameController instance;

    public static PenFrameController getInstance() {
        if (instance == null) {
            synchronized (PenFrameController.class) {
                if (instance == null) {
                    instance = new PenFrameControllerImpl();
                }
            }
        }
        return instance;
    }

    PenFrameController() {
    }

    public abstract void setPenDrawFrame(boolean visible, boolean animated);
}
