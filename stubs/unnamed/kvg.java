package unnamed;

import android.hardware.camera2.CameraCharacteristics;

/** Stand-in for the host app's wrapper of a camera's CameraCharacteristics. */
public class kvg {
    private final CameraCharacteristics characteristics;

    public kvg(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public Object a(CameraCharacteristics.Key key) {
        return characteristics.get(key);
    }

    public Object b(CameraCharacteristics.Key key) {
        return a(key);
    }
}
