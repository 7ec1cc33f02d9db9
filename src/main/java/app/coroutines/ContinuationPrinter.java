/*
 * Formats a continuation for diagnostics as its toString plus its identity hash. The class also
 * implements libGDX's InputProcessor, and every callback returns false, so no input event is
 * reported as handled.
 */
package app.coroutines;

public class ContinuationPrinter implements com.badlogic.gdx.InputProcessor {
    /**
     * Uses System.identityHashCode, so an overridden hashCode has no effect; two different objects
     * may still share a value.
     */
    public static final String identityHex(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    public static final String describeContinuation(kotlin.coroutines.Continuation continuation) {
        String description;
        // A DispatchedContinuation is printed by its own toString alone, with no identity suffix.
        if (continuation instanceof kotlinx.coroutines.internal.DispatchedContinuation) {
            description = continuation.toString();
        } else {
            Object result;
            // The concatenation calls the continuation's toString, which may throw. That throwable
            // becomes a Result failure instead of propagating, and the description then falls back
            // to the class name, "@" and the hex.
            try {
                result = continuation + "@" + identityHex(continuation);
            } catch (Throwable e) {
                result = kotlin.ResultKt.createFailure(e);
            }
            // Falls back to the class name when toString failed
            description = (String) (result instanceof kotlin.Result.Failure
                    ? continuation.getClass().getName() + "@" + identityHex(continuation)
                    : result);
        }

        return description;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
}
