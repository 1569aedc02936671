package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Stand-in for the host app's string hash to a long; it hands on to the JDK's SHA-256. */
public class mua {
    private final MessageDigest digest;

    private mua(MessageDigest digest) {
        this.digest = digest;
    }

    public static mua b() {
        try {
            return new mua(MessageDigest.getInstance("SHA-256"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public mua a(String text) {
        digest.update(text.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The first 8 bytes of the digest. */
    public long c() {
        return ByteBuffer.wrap(digest.digest()).getLong();
    }
}
