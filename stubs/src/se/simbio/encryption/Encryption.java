// Stand-in for the string cipher library: it decodes nothing. The app's hidden strings stay hidden,
// and decryptOrNull answers null, as the library does for text it can't decrypt.
package se.simbio.encryption;

public class Encryption {

    public static Encryption getDefault(String key, String salt, byte[] iv) {
        return new Encryption();
    }

    public String decryptOrNull(String data) {
        return null;
    }
}
