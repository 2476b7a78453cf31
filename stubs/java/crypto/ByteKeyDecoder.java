/*
 * Stand-in for the app's native content decoder (crypto/codec ByteKeyDecoder, a JNI library that
 * can't be had). A small cipher keyed by the arguments the callers pass (book id, chapter id,
 * user id or expiry, key string): a SHA-256 keystream XORed over a marked, CRC-checked block, so
 * that a wrong key gives null as the callers expect. The stand-in server encodes chapter content
 * with encode().
 */
package crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

public final class ByteKeyDecoder {
    private static final byte[] MARK = {'B', 'K', 'D', '1'};

    private ByteKeyDecoder() {
    }

    /** Encodes content for one book, chapter, user and key. */
    public static byte[] encode(int bookId, int chapterId, byte[] data, long userId, String key) {
        CRC32 crc = new CRC32();
        crc.update(data);
        ByteBuffer plain = ByteBuffer.allocate(MARK.length + data.length + 4);
        plain.put(MARK).put(data).putInt((int) crc.getValue());
        return xor(plain.array(), bookId, chapterId, userId, key);
    }

    /** Decodes what encode made with the same arguments; null when they don't match. */
    public static byte[] decode(int bookId, int chapterId, byte[] data, long userId, String key) {
        if (data == null || data.length < MARK.length + 4) {
            return null;
        }
        byte[] plain = xor(data, bookId, chapterId, userId, key);
        for (int i = 0; i < MARK.length; i++) {
            if (plain[i] != MARK[i]) {
                return null;
            }
        }
        byte[] content = new byte[plain.length - MARK.length - 4];
        System.arraycopy(plain, MARK.length, content, 0, content.length);
        CRC32 crc = new CRC32();
        crc.update(content);
        if (ByteBuffer.wrap(plain, plain.length - 4, 4).getInt() != (int) crc.getValue()) {
            return null;
        }
        return content;
    }

    private static byte[] xor(byte[] in, int bookId, int chapterId, long userId, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] seed = (bookId + "|" + chapterId + "|" + userId + "|" + key).getBytes(StandardCharsets.UTF_8);
            byte[] out = new byte[in.length];
            byte[] block = null;
            for (int i = 0; i < in.length; i++) {
                if (i % 32 == 0) {
                    sha.reset();
                    sha.update(seed);
                    sha.update(ByteBuffer.allocate(4).putInt(i / 32).array());
                    block = sha.digest();
                }
                out[i] = (byte) (in[i] ^ block[i % 32]);
            }
            return out;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
