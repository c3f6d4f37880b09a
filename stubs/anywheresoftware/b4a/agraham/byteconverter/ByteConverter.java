// Stand-in for the ByteConverter class the project uses: strings to and from bytes in a named charset.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
    public byte[] StringToBytes(String s, String encoding) throws UnsupportedEncodingException {
        return s.getBytes(encoding);
    }

    public String StringFromBytes(byte[] data, String encoding) throws UnsupportedEncodingException {
        return new String(data, encoding);
    }
}
