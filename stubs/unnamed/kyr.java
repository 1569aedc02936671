package unnamed;

import android.hardware.camera2.CaptureResult;

/** Stand-in for the host app's wrapper of a capture's CaptureResult. */
public class kyr {
    private final CaptureResult result;

    public kyr(CaptureResult result) {
        this.result = result;
    }

    public Object a(CaptureResult.Key key) {
        return result.get(key);
    }
}
