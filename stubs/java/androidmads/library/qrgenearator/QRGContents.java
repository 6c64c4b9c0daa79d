// Stand-in for the unserved QRGenerator library: only the members this app calls.
package androidmads.library.qrgenearator;

public class QRGContents {

    public static final class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
